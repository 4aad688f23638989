package unnamed;

/**
 * An entry of the photo selector's lists: a folder (ImageCollection) or a photo (MediaItem).
 */
public abstract class AlbumItem {
}
