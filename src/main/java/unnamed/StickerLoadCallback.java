/*
 * StickerManager calls it synchronously with its cached list of packs.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Receives the packs a manager loaded.
 */
public interface StickerLoadCallback {
    void onLoaded(ArrayList<CollageItem> items);
}
