/*
 * Filter item that holds an overlay colour as three channels from 0 to 1, plus an inverted flag.
 */
package unnamed;

/**
 * A colour laid over the photo (each channel 0..1); an inverted one switches the effect off.
 */
public class ColorBlendFilterInfo extends FilterItem {
    public float red = 0f;
    public float green = 0f;
    public float blue = 0f;
    public boolean isInverted = false;
}
