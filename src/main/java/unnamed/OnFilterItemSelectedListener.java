/*
 * Callback contract; position is the index of the picked item in the adapter's list.
 */
package unnamed;

/**
 * Told by the filter list adapters when an item is picked, and when the picked item is tapped
 * again, which asks for its adjust controls.
 */
public interface OnFilterItemSelectedListener {
    void onFilterItemSelected(FilterItem item, int position);

    void onAdjustClicked();
}
