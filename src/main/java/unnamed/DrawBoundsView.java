/*
 * Callback through which a host sets the rectangle an overlay view draws within.
 */
package unnamed;

import android.graphics.RectF;

/**
 * An overlay drawn inside bounds that its host hands it.
 */
public interface DrawBoundsView {
    void setDrawBounds(RectF bounds);
}
