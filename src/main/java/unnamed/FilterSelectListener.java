/*
 * Callbacks a filter list sends to its host: one when an item is chosen, with its list position,
 * and one for a repeated tap.
 */
package unnamed;

import android.view.View;

/**
 * Picks in a filter list: a new item (with the pack it belongs to, if any), or a second tap on the
 * selected item, which opens its strength bar from that item's view.
 */
public interface FilterSelectListener {
    void onItemSelected(CollageItem collageItem, FilterItem filterItem, int position);

    void setCurSliderState(View itemView);
}
