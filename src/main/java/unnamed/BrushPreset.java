/*
 * Data holder for a paint or background preset; ColorManager fills the bitmap for palette colours
 * and asset patterns, and getBitmap returns it.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A colour or picture to paint with: a brush colour, a text colour or a collage background. A
 * background preset without a bitmap stands for a blur of the collage's own photos.
 */
public class BrushPreset extends MaterialItem {
    public int color = 0;
    public String itemKey = "";
    /** The bitmap repeats over the background instead of filling it. */
    public boolean tiled = false;
    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
