/*
 * Holds only the two scale modes that ImageProcessor uses to map view points.
 */
package unnamed;

/**
 * How an image fills the view that shows it: whole and centred, or covering it and cropped.
 */
public class ImageScaling {
    public enum ScaleMode {
        CENTER_INSIDE, CENTER_CROP
    }
}
