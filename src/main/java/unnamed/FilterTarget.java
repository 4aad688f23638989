/*
 * Tags each filter item, tool and parameter with what it acts on, and getCurString turns a
 * constant into its lowercase name.
 */
package unnamed;

/**
 * What a filter item, tool or parameter of a FilterEffect acts on. The editors' modes
 * (FILTER_NOSEL, FILTER_NONE, CROP, WATERMARK, ADJUST) share the enum with the effect parts.
 */
public enum FilterTarget {
    FILTER_NOSEL, FILTER_NONE, FILTER_LOOKUP, IFIMAGE, CROP, WATERMARK, ADJUST,
    Grain, LightLeak, Gradient, ThreeD_Effect, ColorBlend, MASKILTER,
    VIGNETTE, VIGNETTE_LOW, VIGNETTE_RANGE, LEVEL_Dark, LEVEL_Light, COLORLEVEL,
    CONTRAST, BRIGHTNESS, SHARPEN, BLUR, HUE, SATURATION, EXPOSURE,
    WHITEBALNACE, Whitebalance_Temp, Whitebalance_Tint,
    Shadowhighlight, HAZE, HSL, HSV, COLORBALANCE, COLORM;

    /** The key an unlock of one of this target's items is recorded under. */
    public String getCurString() {
        // Locale.US lowercases the same way whatever the device locale is. For example,
        // Whitebalance_Temp gives whitebalance_temp and VIGNETTE gives vignette.
        return name().toLowerCase(java.util.Locale.US);
    }
}
