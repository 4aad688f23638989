/*
 * Base of focus shapes: a subclass supplies only distanceOutside, and focusWeight turns that
 * distance into a sharp-to-blur weight using feather. The fields are public and are set through
 * the setters before rendering. initialized only records that initialize has run.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A focus blur: the photo stays sharp inside the focus shape and takes the blurred copy (setBitmap)
 * outside it, blending over the feather width beyond the shape's edge. Points, radius and feather
 * are in pixels of the view that shows the photo.
 */
public abstract class FocusFilter {
    public boolean initialized = false;
    /** Shows the focus area lit over the photo instead of the blur, while it is edited. */
    public boolean highlightFocus = false;
    public float feather = 0f;
    public float[] points = new float[0];
    public float radius = 0f;
    public Bitmap bitmap;

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
    }

    public void setHighlightFocus(boolean highlightFocus) {
        this.highlightFocus = highlightFocus;
    }

    public void setFeather(float feather) {
        this.feather = feather;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** How far (x, y) of a view of the given height lies outside the focus shape; 0 inside. */
    public abstract float distanceOutside(float x, float y, float viewHeight);

    /** 1 where the photo stays sharp, 0 where it takes the blur, in between over the feather. */
    public float focusWeight(float x, float y, float viewHeight) {
        float d = distanceOutside(x, y, viewHeight);
        if (d <= 0) return 1f;
        // Example: feather 40 and a distance of 10 give 1 - 10/40 = 0.75. With feather 0, any
        // positive distance is caught by this check, so there is no division by zero and the edge
        // is hard.
        if (d >= feather) return 0f;
        return 1f - d / feather;
    }
}
