/*
 * Tells a caller which adapter position of a RecyclerView was tapped. attach gives every item view
 * the same click listener as that view is attached. A click looks up the view's holder and passes
 * its adapter position to onItemClickListener. The listener field is read at click time, so it can
 * be set after attach returns.
 */
package business.card.maker.localAd;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports taps on a RecyclerView's items by their adapter position.
 */
public class AdClickHelper {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener onItemClickListener;

    public static AdClickHelper attach(final RecyclerView recyclerView) {
        final AdClickHelper helper = new AdClickHelper();
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (helper.onItemClickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                    // adapter's data is changing, and that value is passed on unchanged.
                    helper.onItemClickListener.onItemClick(recyclerView.getChildViewHolder(view).getAdapterPosition());
                }
            }
        };
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        return helper;
    }
}
