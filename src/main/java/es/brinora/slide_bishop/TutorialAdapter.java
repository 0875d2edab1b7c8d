/*
 * Feeds a fixed list of TutorialSlide items to a RecyclerView. Each item inflates the
 * tut_item_container layout into a TutorialViewHolder, which looks up its title, description and
 * icon views once. When RecyclerView asks to bind a position, the slide at that position is copied
 * into those views. The item count always equals the size of the list.
 */
package es.brinora.slide_bishop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder> {
    private final List<TutorialSlide> slides;

    @Override
    public int getItemCount() {
        return this.slides.size();
    }

    @Override
    public void onBindViewHolder(TutorialViewHolder holder, int position) {
        holder.bind(this.slides.get(position));
    }

    @Override
    public TutorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false, because RecyclerView attaches the view itself;
        // parent is still passed so the layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tut_item_container, parent, false);
        return new TutorialViewHolder(view);
    }

    /**
     * Keeps the list it is given rather than a copy, so changes the caller makes later show up
     * only after RecyclerView is told about them.
     */
    public TutorialAdapter(List<TutorialSlide> tutorialSlides) {
        this.slides = tutorialSlides;
    }

    public final class TutorialViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView descriptionView;
        private final ImageView iconView;

        /**
         * Called for each position being bound. The icon is set as a drawable resource id.
         */
        public final void bind(TutorialSlide tutorialSlide) {
            this.titleView.setText(tutorialSlide.getTitle());
            this.descriptionView.setText(tutorialSlide.getDescription());
            this.iconView.setImageResource(tutorialSlide.getIcon());
        }

        public TutorialViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tvTutTitle);
            this.descriptionView = view.findViewById(R.id.tvTutDescription);
            this.iconView = view.findViewById(R.id.ivtutIcon);
        }
    }
}
