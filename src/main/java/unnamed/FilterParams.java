/*
 * Describes one slider value and copies it between parts. The five-argument constructor starts
 * value at the default, isChanged compares the two, and copyFrom takes every field, hue and
 * intensity included.
 */
package unnamed;

/**
 * One adjustable value of a FilterEffect part: its range, default, step and current value, plus
 * the hue and intensity the blend controls set on that part.
 */
public class FilterParams {
    public String key = "";
    public float minValue = 0f;
    public float defaultValue = 0f;
    public float maxValue = 1f;
    public float step = 0.01f;
    public float value = 0f;
    /** Hue shift of a blend image in tenths of a degree (0..1000). */
    public float hue = 0f;
    /** Opacity of a blend image, 0..1. */
    public float intensity = 1f;

    public FilterParams() {
    }

    public FilterParams(String key, float minValue, float defaultValue, float maxValue, float step) {
        this.key = key;
        this.minValue = minValue;
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
        this.step = step;
        this.value = defaultValue;
    }

    /**
     * Compares exactly, so right after the five-argument constructor value equals defaultValue and
     * this is false until a different value is set.
     */
    public boolean isChanged() {
        return value != defaultValue;
    }

    public void copyFrom(FilterParams p) {
        key = p.key;
        minValue = p.minValue;
        defaultValue = p.defaultValue;
        maxValue = p.maxValue;
        step = p.step;
        value = p.value;
        hue = p.hue;
        intensity = p.intensity;
    }
}
