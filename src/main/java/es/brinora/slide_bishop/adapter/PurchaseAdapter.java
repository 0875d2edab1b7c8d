/*
 * Shows PurchaseEntity rows in a RecyclerView and passes a row click back to
 * MakePurchaseFragment.buy through onPurchaseClicked. The fragment pushes whole lists through
 * setPurchases, which copies them into the adapter's own list and redraws everything. Each
 * ViewHolder keeps the adapter and installs a ClickHandler on its row view. getPurchaseAt returns
 * null for out-of-range positions instead of throwing.
 */
package es.brinora.slide_bishop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import es.brinora.slide_bishop.MakePurchaseFragment;
import es.brinora.slide_bishop.R;
import es.brinora.slide_bishop.billingrepo.localdb.PurchaseEntity;

/**
 * The products of the purchase screen, one row each; a click on a row buys its product.
 */
public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.ViewHolder> {

    private final MakePurchaseFragment fragment;
    /**
     * The adapter's own copy of the rows: setPurchases copies the elements in, so later changes to
     * the caller's list don't reach the adapter.
     */
    private final List<PurchaseEntity> purchases = new ArrayList<>();

    public PurchaseAdapter(MakePurchaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setPurchases(List<PurchaseEntity> list) {
        purchases.clear();
        purchases.addAll(list);
        // Refreshes the whole list with no per-item diff, so every visible row is bound again.
        notifyDataSetChanged();
    }

    public PurchaseEntity getPurchaseAt(int position) {
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1), give null.
        if (position < 0 || position >= purchases.size()) {
            return null;
        }
        return purchases.get(position);
    }

    public void onPurchaseClicked(PurchaseEntity purchase) {
        fragment.buy(purchase);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position comes from within getItemCount, so get stays in range.
        PurchaseEntity purchase = purchases.get(position);
        holder.title.setText(purchase.getTitle());
        holder.price.setText(purchase.getPrice());
        holder.description.setText(purchase.getDescription());
    }

    @Override
    public int getItemCount() {
        return purchases.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final PurchaseAdapter adapter;
        final TextView title;
        final TextView price;
        final TextView description;

        ViewHolder(View view, PurchaseAdapter adapter) {
            super(view);
            this.adapter = adapter;
            this.title = view.findViewById(R.id.purchase_title);
            this.price = view.findViewById(R.id.purchase_price);
            this.description = view.findViewById(R.id.purchase_description);
            // One listener per holder, created with the holder and kept as the holder is bound to
            // other rows.
            view.setOnClickListener(new ClickHandler(this));
        }
    }
}
