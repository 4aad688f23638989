/*
 * Mutable record that the media scanner fills through its setters, one field for each column it
 * reads. The selector reads uri, path and selectedCount back through the getters. Every field is
 * also public, and no setter checks or changes what it stores.
 */
package unnamed;

import android.net.Uri;

/**
 * One photo of the device's media store, as the scanner reads it. selectedCount counts how often
 * the multi-photo selector picked it.
 */
public class MediaItem extends AlbumItem {
    public String id;
    public Uri uri;
    public String path;
    public String collectionId;
    public String collectionName;
    public int orientation;
    /**
     * Stored as text exactly as given; nothing here parses or checks it.
     */
    public String dateTaken;
    public int type;
    public String thumbnailPath;
    /**
     * Two thumbnail sources are kept side by side, a full one and a mini one, each of them
     * possibly null until its setter runs.
     */
    public Uri thumbnailUri;
    public Uri miniThumbnailUri;
    /**
     * 0 means the photo has not been picked. The setter takes any value, including a negative one,
     * so callers must keep the count in range.
     */
    public int selectedCount = 0;

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public void setMiniThumbnailUri(Uri miniThumbnailUri) {
        this.miniThumbnailUri = miniThumbnailUri;
    }
}
