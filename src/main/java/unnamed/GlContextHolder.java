/*
 * One shared map of preview bitmaps. Each method holds the instance lock, so renderers on other
 * threads can read and write it through them.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Keeps the filter previews rendered from the panel's source picture, keyed by filter config.
 * release() drops them so the lists render again from a new source picture.
 */
public class GlContextHolder {
    private static final GlContextHolder INSTANCE = new GlContextHolder();

    public final HashMap<String, Bitmap> previews = new HashMap<>();

    public static GlContextHolder getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap getPreview(String key) {
        return previews.get(key);
    }

    public synchronized void putPreview(String key, Bitmap bitmap) {
        previews.put(key, bitmap);
    }

    public synchronized void release() {
        // Only empties the map; the bitmaps themselves are not recycled here.
        previews.clear();
    }
}
