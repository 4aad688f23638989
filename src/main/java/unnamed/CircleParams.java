/*
 * Gives the signed distance from a view point to the focus circle's edge: negative inside, zero on
 * the edge, positive outside.
 */
package unnamed;

/**
 * Circle focus: points are the centre x and y, y measured up from the bottom edge; radius is the
 * sharp circle's radius.
 */
public class CircleParams extends FocusFilter {
    @Override
    public float distanceOutside(float x, float y, float viewHeight) {
        // Without both centre coordinates, every point counts as on the edge.
        if (points.length < 2) return 0f;
        float dx = x - points[0];
        // View y grows downward while points[1] is measured from the bottom, so y is flipped
        // first.
        float dy = (viewHeight - y) - points[1];
        return (float) Math.sqrt(dx * dx + dy * dy) - radius;
    }
}
