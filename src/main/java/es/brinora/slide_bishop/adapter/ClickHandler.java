/*
 * Forwards a click on a purchase row to the adapter: it looks up the purchase at the row's current
 * position and passes it on.
 */
package es.brinora.slide_bishop.adapter;

import android.view.View;

import es.brinora.slide_bishop.billingrepo.localdb.PurchaseEntity;

final class ClickHandler implements View.OnClickListener {

    ClickHandler(PurchaseAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    final PurchaseAdapter.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        PurchaseAdapter adapter = this.holder.adapter;
        // The position is read at click time, not when the holder was bound; a null lookup is
        // ignored.
        final PurchaseEntity purchase = adapter.getPurchaseAt(this.holder.getAdapterPosition());
        if (purchase != null) {
            this.holder.adapter.onPurchaseClicked(purchase);
        }
    }
}
