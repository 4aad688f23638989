/*
 * Process-wide singleton map from string key to Bitmap. Entries stay until clear is called, and
 * there is no size limit.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;

/** Filtered thumbnails of the editor's lists, by item; cleared when a new photo is loaded. */
public class ResourceCache {
    private static ResourceCache instance;
    private final HashMap<String, Bitmap> bitmaps = new HashMap<>();

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized ResourceCache getInstance() {
        if (instance == null) {
            instance = new ResourceCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        // A second put with the same key replaces the earlier bitmap.
        bitmaps.put(key, bitmap);
    }

    public void clear() {
        bitmaps.clear();
    }
}
