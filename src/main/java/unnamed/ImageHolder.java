/*
 * Static slots only: nothing here clears them, so a reader sees whatever the last writer left,
 * which may be null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Hands bitmaps from one screen to the next. Each field is one hand-over: the screen that starts
 * the next one writes it, the started screen reads it (and a result travels back the same way).
 * bitmap: the collage editors, their crop and focus screens, and the single photo selector's
 * result. sourceBitmap: the selector's pick for the filter editor. image: the filter editor's crop
 * screen. sharedBitmap: the new single-photo editor's own image (and sharedFilterEffect its filter).
 */
public class ImageHolder {
    public static Bitmap bitmap;
    public static Bitmap sourceBitmap;
    public static Bitmap image;
    public static Bitmap sharedBitmap;
    /** The filter that goes with sharedBitmap. */
    public static FilterEffect sharedFilterEffect;

    /** Longest side, in pixels, of an image decoded or rendered for editing and saving. */
    public static final int MAX_IMAGE_SIZE = 2048;

    /**
     * Width of the current display in pixels, read from the context's resources.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The context is not consulted; every caller gets the fixed MAX_IMAGE_SIZE.
     */
    public static int getMaxImageSize(Context context) {
        return MAX_IMAGE_SIZE;
    }
}
