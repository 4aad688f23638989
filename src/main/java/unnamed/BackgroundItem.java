/*
 * New items default to Image; setting backgroundType to Blur selects the blurred-photo kind.
 */
package unnamed;

/**
 * A collage background: a picture, or a blur made from the collage's own photos.
 */
public class BackgroundItem extends CollageItem {
    public enum BackgroundType {
        Image,
        Blur
    }

    public BackgroundType backgroundType = BackgroundType.Image;
}
