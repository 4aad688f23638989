/*
 * Adds spacing on the right side of items, which separates them in a horizontal row.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given spacing in pixels after every item but the last.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item gets no spacing, so the row ends flush. For example, with five items,
        // positions 0 to 3 get the spacing and position 4 does not.
        if (parent.getAdapter() != null && position < parent.getAdapter().getItemCount() - 1) {
            outRect.right = spacing;
        }
    }
}
