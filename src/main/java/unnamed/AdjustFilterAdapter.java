/*
 * Adds nothing to ThumbFilterAdapter; the constructor just passes the tool list up to it.
 */
package unnamed;

import java.util.ArrayList;

/** List of the adjustment tools, each showing its icon. */
public class AdjustFilterAdapter extends ThumbFilterAdapter {
    public AdjustFilterAdapter(ArrayList<FilterItem> items) {
        super(items);
    }
}
