/*
 * Measures how far a point lies outside the linear focus band, for the focus filter to use.
 */
package unnamed;

/**
 * Linear focus: a sharp band through the centre x, y (measured down from the top) at the angle
 * in degrees (0 = horizontal band); radius is half the band's width.
 */
public class LinearParams extends FocusFilter {
    @Override
    public float distanceOutside(float x, float y, float viewHeight) {
        // With fewer than three points (centre x, centre y, angle) there is no band, so every
        // point reads as lying on its edge.
        if (points.length < 3) return 0f;
        double angle = Math.toRadians(points[2]);
        // Signed distance along the band's normal (-sin, cos). With angle 0 this is y minus the
        // centre y, so the band is horizontal.
        double d = -(x - points[0]) * Math.sin(angle) + (y - points[1]) * Math.cos(angle);
        // Negative inside the band. For example, radius 20 and d = 5 gives -15, and d = 30 gives
        // 10.
        return (float) Math.abs(d) - radius;
    }
}
