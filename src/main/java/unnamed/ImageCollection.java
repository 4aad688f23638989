/*
 * Describes a folder by id, name, type and cover. getFiles asks ImageManager for this id, so the
 * list it returns grows as the scanner adds photos.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One folder (media store bucket) of photos; "AllImage" holds every photo. Its photos are those the
 * scanner has put into ImageManager under its id so far.
 */
public class ImageCollection extends AlbumItem {
    public int type;
    public String collectionId;
    public String collectionName;
    public String coverPath;

    public void setType(int type) {
        this.type = type;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getBucketId() {
        return collectionId;
    }

    public String getName() {
        return collectionName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /**
     * Each call returns a fresh copy; an id with no photos yet gives an empty list, not null.
     */
    public ArrayList<MediaItem> getFiles() {
        return ImageManager.getInstance().getItems(collectionId);
    }
}
