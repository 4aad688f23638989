/*
 * Keeps the folders in a list, each photo once in a global list, and per-folder lists keyed by
 * folder id; every method holds the instance lock. putCollection skips a folder whose id is
 * already present, while addCollection always inserts at the front. clear empties all four
 * collections so a new scan starts fresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * What the media store scanner found: the folders, and the photos of each folder. The scanner
 * fills it on its own threads while the selector reads it, so every read gets a copy.
 */
public class ImageManager {
    private static final ImageManager instance = new ImageManager();

    private final ArrayList<ImageCollection> collections = new ArrayList<>();
    private final ArrayList<MediaItem> items = new ArrayList<>();
    /**
     * Records which photos are already in items, so a photo filed under several folders appears
     * once in the full list; matching uses MediaItem's equals and hashCode.
     */
    private final HashSet<MediaItem> itemSet = new HashSet<>();
    private final HashMap<String, ArrayList<MediaItem>> itemsByCollection = new HashMap<>();

    public static ImageManager getInstance() {
        return instance;
    }

    public synchronized void clear() {
        collections.clear();
        items.clear();
        itemSet.clear();
        itemsByCollection.clear();
    }

    /** Adds a folder found while scanning, once per folder id. */
    public synchronized void putCollection(ImageCollection collection) {
        for (ImageCollection c : collections) {
            // A folder with a null id never matches, so every such folder is added.
            if (c.collectionId != null && c.collectionId.equals(collection.collectionId)) {
                return;
            }
        }
        collections.add(collection);
    }

    /** Adds a folder ahead of the scanned ones. */
    public synchronized void addCollection(ImageCollection collection) {
        // No duplicate check here, unlike putCollection.
        collections.add(0, collection);
    }

    /** Files the item under the folder id it holds now. */
    public synchronized void addItem(MediaItem item) {
        // A null collectionId is a valid HashMap key, so such photos form a group of their own.
        ArrayList<MediaItem> list = itemsByCollection.get(item.collectionId);
        if (list == null) {
            list = new ArrayList<>();
            itemsByCollection.put(item.collectionId, list);
        }
        // The per-folder list takes the item even if it is already there, so adding it twice lists
        // it twice in that folder.
        list.add(item);
        if (itemSet.add(item)) {
            items.add(item);
        }
    }

    public synchronized ArrayList<MediaItem> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized ArrayList<MediaItem> getItems(String collectionId) {
        ArrayList<MediaItem> list = itemsByCollection.get(collectionId);
        // Unknown ids give an empty list, never null.
        return list == null ? new ArrayList<MediaItem>() : new ArrayList<>(list);
    }

    public synchronized ArrayList<ImageCollection> getFolders() {
        return new ArrayList<>(collections);
    }

    /**
     * True only once that folder holds at least one photo.
     */
    public synchronized boolean isCached(String collectionId) {
        ArrayList<MediaItem> list = itemsByCollection.get(collectionId);
        return list != null && !list.isEmpty();
    }
}
