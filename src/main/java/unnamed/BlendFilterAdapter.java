/*
 * Thumbnail list adapter for blended images; all display work is inherited from
 * ThumbFilterAdapter, which is given the items.
 */
package unnamed;

import java.util.ArrayList;

/** List of the images blended over the photo (light leaks, dust, gradients), each showing its image. */
public class BlendFilterAdapter extends ThumbFilterAdapter {
    public BlendFilterAdapter(ArrayList<FilterItem> items) {
        super(items);
    }
}
