/*
 * Callback contract only; whoever owns the pack list implements it to react to taps.
 */
package unnamed;

import android.view.View;

/**
 * Reports picks in a pack list: an item of the open pack, a pack itself, or another view.
 */
public interface LinkItemListener {
    void onMaterialItemSelected(MaterialItem item);

    void onCollageItemSelected(CollageItem item);

    void onViewClicked(View view);
}
