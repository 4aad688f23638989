/*
 * Plain holder of blur settings, read by BlurProcessor.blur for the scale target and the radius.
 */
package unnamed;

/**
 * How to blur: the blur radius in pixels of the output, which is width x height.
 */
public class BlurParams {
    public int radius;
    public int width;
    public int height;
}
