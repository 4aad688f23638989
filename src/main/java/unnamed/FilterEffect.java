/*
 * Keeps one image's filter choices and turns them into a single CGE rule string each time
 * buildConfig is called. The choices are asset paths, preset configs, mode indexes, per-part
 * transforms, and a FilterParams for each FilterTarget. Plain setters only record state. The
 * applyValue, setTransform, setHue and intensity methods that take a view also call render, which
 * rebuilds the whole string and hands it to an ImageGLSurfaceView or a camera view. The next*
 * methods step mode indexes that buildConfig reads. copyFrom copies every field and clones the
 * arrays.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

import org.wysaid.view.CameraGLSurfaceViewWithFrameRender;
import org.wysaid.view.ImageGLSurfaceView;

import java.util.EnumMap;
import java.util.Locale;

/**
 * The filter state of one image, turned into a CGE config string by buildConfig(): a lookup
 * (LUT) or preset filter, adjustments, a 3D effect, light leak, dust and gradient images blended
 * over the photo, a colour blend, a vignette or mask, and the date watermark. Every adjustable
 * value is a FilterParams, reached through getParams(target).
 */
public class FilterEffect {

    /** Blend modes a light leak cycles through: display name and CGE blend mode. */
    private static final String[][] LIGHT_LEAK_MODES = {
            {"Screen", "sr"}, {"Lighten", "lt"}, {"Add", "add"}, {"Overlay", "ol"}, {"Soft Light", "sl"}};
    /**
     * Gradient blend modes, indexed by gradientMode; column 1 goes into the krblend rule.
     */
    private static final String[][] GRADIENT_MODES = {
            {"Overlay", "ol"}, {"Soft Light", "sl"}, {"Multiply", "mp"}, {"Screen", "sr"}, {"Color", "cl"}};
    /**
     * Colour blend modes, indexed by colorBlendMode; column 1 goes into the pixblend rule.
     */
    private static final String[][] COLOR_BLEND_MODES = {
            {"Overlay", "ol"}, {"Multiply", "mp"}, {"Screen", "sr"}, {"Soft Light", "sl"}, {"Color", "cl"}};
    /** Vignette shapes: name, then the inner radius at full strength and the fall-off range. */
    private static final Object[][] VIGNETTES = {
            {"Round", 0.1f, 0.9f}, {"Soft", 0.2f, 1.2f}, {"Hard", 0.05f, 0.5f}};
    /**
     * Mask shapes, laid out like VIGNETTES and turned into a vignette rule the same way, using the
     * MASKILTER value.
     */
    private static final Object[][] MASKS = {
            {"Lomo", 0.05f, 0.7f}, {"Dream", 0.3f, 1.4f}, {"Tunnel", 0.0f, 0.45f}};
    /**
     * Grain images always blend in screen mode; grain has no mode to cycle.
     */
    private static final String DUST_MODE = "sr";
    /** 3D and glitch effects, indexed by ThreeDFilterInfo.value; %s takes the strength. */
    private static final String[] THREE_D_EFFECTS = {
            "@style edge %s 2",
            "@style emboss %s 2 0.75",
            "@style halftone %s",
            "@style crosshatch 0.03 %s",
            "@style sketch %s",
            "@style polkadot %s",
            "@style edge %s 4",
            "@style emboss %s 4 1.5",
            "@style haze %s 0.2 1 1 1",
            "@style crosshatch 0.06 %s",
            "@style halftone %s @adjust saturation 0",
            "@style polkadot %s @adjust contrast 1.2",
    };

    /**
     * One entry for each target registered in the constructor; copyFrom and the config helpers
     * rely on every such target being present.
     */
    private final EnumMap<FilterTarget, FilterParams> params = new EnumMap<>(FilterTarget.class);
    /**
     * Per-part blend image transform stored as {degree, scaleX, scaleY}; a missing entry means the
     * image is untouched.
     */
    private final EnumMap<FilterTarget, float[]> transforms = new EnumMap<>(FilterTarget.class);

    /**
     * Part sources are kept as empty strings rather than null, so the has* checks and buildConfig
     * can test isEmpty.
     */
    private String lookupFilter = "";
    private String instagramFilter = "";
    private String lightLeakFilter = "";
    private String dustFilter = "";
    private String gradientFilter = "";
    /**
     * -1 means no 3D effect; hasThreeDEffect ignores any index outside THREE_D_EFFECTS.
     */
    private int threeDIndex = -1;
    /**
     * Null until setColorBlend is called; buildConfig writes no colour blend while it is null.
     */
    private float[] blendColor = null;
    /**
     * Mode indexes start at the first row of their tables and change only through next* and
     * copyFrom, both of which keep them in range.
     */
    private int lightLeakMode = 0;
    private int gradientMode = 0;
    private int colorBlendMode = 0;
    private int vignetteType = 0;
    private int maskType = 0;
    private boolean colorBlendEnabled = true;

    /** The date watermark drawn on the image; its part of the config is empty while it has no text. */
    public final Watermark watermark = new Watermark();

    /**
     * Each put gives min, default, max and slider step; e.g. HUE runs -180..180 in whole degrees
     * starting at 0, and CONTRAST runs 0.5..1.5 starting at 1. Targets not listed here have no
     * params, and getParams returns null for them.
     */
    public FilterEffect() {
        put(FilterTarget.FILTER_LOOKUP, 0f, 1f, 1f, 0.01f);
        put(FilterTarget.IFIMAGE, 0f, 1f, 1f, 0.01f);
        put(FilterTarget.LightLeak, 0f, 0.8f, 1f, 0.01f);
        put(FilterTarget.Grain, 0f, 0.6f, 1f, 0.01f);
        put(FilterTarget.Gradient, 0f, 0.5f, 1f, 0.01f);
        put(FilterTarget.ThreeD_Effect, 0f, 0f, 1f, 0.01f);
        put(FilterTarget.ColorBlend, 0f, 0f, 1f, 0.01f);
        put(FilterTarget.MASKILTER, 0f, 0f, 1f, 0.01f);
        put(FilterTarget.VIGNETTE, 0f, 0f, 1f, 0.01f);
        put(FilterTarget.VIGNETTE_LOW, 0f, 0.1f, 1f, 0.01f);
        put(FilterTarget.VIGNETTE_RANGE, 0f, 0.9f, 1.5f, 0.01f);
        put(FilterTarget.CONTRAST, 0.5f, 1f, 1.5f, 0.01f);
        put(FilterTarget.BRIGHTNESS, -0.5f, 0f, 0.5f, 0.01f);
        put(FilterTarget.LEVEL_Dark, 0f, 0f, 0.5f, 0.01f);
        put(FilterTarget.LEVEL_Light, 0.5f, 1f, 1f, 0.01f);
        put(FilterTarget.SHARPEN, 0f, 0f, 2f, 0.01f);
        put(FilterTarget.BLUR, 0f, 0f, 1f, 0.01f);
        put(FilterTarget.HUE, -180f, 0f, 180f, 1f);
        put(FilterTarget.SATURATION, 0f, 1f, 2f, 0.01f);
        put(FilterTarget.EXPOSURE, -1f, 0f, 1f, 0.01f);
        put(FilterTarget.Whitebalance_Temp, -1f, 0f, 1f, 0.01f);
        put(FilterTarget.Whitebalance_Tint, 0f, 1f, 2f, 0.01f);
        put(FilterTarget.Shadowhighlight, -100f, 0f, 100f, 1f);
        put(FilterTarget.HAZE, -0.5f, 0f, 0.5f, 0.01f);
        put(FilterTarget.COLORBALANCE, -1f, 0f, 1f, 0.01f);
        put(FilterTarget.COLORM, 0f, 1f, 2f, 0.01f);
    }

    private void put(FilterTarget target, float min, float def, float max, float step) {
        params.put(target, new FilterParams(target.name(), min, def, max, step));
    }

    /** The adjustable values of a part, or null when the target has none. */
    public FilterParams getParams(FilterTarget target) {
        return target == null ? null : params.get(target);
    }

    public void copyFrom(FilterEffect other) {
        if (other == null) {
            return;
        }
        // Walks this effect's own targets; every instance registers the same set, so the other
        // effect always has a matching entry.
        for (FilterTarget t : params.keySet()) {
            params.get(t).copyFrom(other.params.get(t));
        }
        // Cleared first so that a transform the other effect lacks does not survive; arrays are
        // cloned so later edits stay separate.
        transforms.clear();
        for (FilterTarget t : other.transforms.keySet()) {
            transforms.put(t, other.transforms.get(t).clone());
        }
        lookupFilter = other.lookupFilter;
        instagramFilter = other.instagramFilter;
        lightLeakFilter = other.lightLeakFilter;
        dustFilter = other.dustFilter;
        gradientFilter = other.gradientFilter;
        threeDIndex = other.threeDIndex;
        blendColor = other.blendColor == null ? null : other.blendColor.clone();
        lightLeakMode = other.lightLeakMode;
        gradientMode = other.gradientMode;
        colorBlendMode = other.colorBlendMode;
        vignetteType = other.vignetteType;
        maskType = other.maskType;
        colorBlendEnabled = other.colorBlendEnabled;
        watermark.copyFrom(other.watermark);
    }

    // ---- parts ------------------------------------------------------------------------------

    public void setLookupFilter(String assetPath) {
        // Null clears the part.
        lookupFilter = assetPath == null ? "" : assetPath;
    }

    public void setInstagramFilter(String config) {
        instagramFilter = config == null ? "" : config;
    }

    public void setLightLeakFilter(String assetPath) {
        lightLeakFilter = assetPath == null ? "" : assetPath;
    }

    public void setDustFilter(String assetPath) {
        dustFilter = assetPath == null ? "" : assetPath;
    }

    public void setGradientFilter(String assetPath) {
        gradientFilter = assetPath == null ? "" : assetPath;
    }

    public void setThreeDFilter(ThreeDFilterInfo item) {
        // Stores the item's value as an index into THREE_D_EFFECTS; null clears it.
        threeDIndex = item == null ? -1 : item.value;
    }

    /** Switches the colour blend part on or off (an inverted colour blend is off). */
    public void setColorBlendEnabled(boolean enabled) {
        colorBlendEnabled = enabled;
    }

    /** Colour blended over the photo, each channel 0..1. */
    public void setColorBlend(float r, float g, float b) {
        blendColor = new float[]{r, g, b};
    }

    public boolean hasLookupFilter() {
        return !lookupFilter.isEmpty() || !instagramFilter.isEmpty();
    }

    public boolean hasLightLeak() {
        return !lightLeakFilter.isEmpty();
    }

    public boolean hasGrain() {
        return !dustFilter.isEmpty();
    }

    public boolean hasGradient() {
        return !gradientFilter.isEmpty();
    }

    public boolean hasThreeDEffect() {
        // Guards the array lookup in buildConfig against indexes from outside the table.
        return threeDIndex >= 0 && threeDIndex < THREE_D_EFFECTS.length;
    }

    /** True when any adjustment (including the vignette) is away from its default. */
    public boolean hasAdjust() {
        // Builds both strings in order to decide, so it costs as much as producing that part of
        // the config.
        return !adjustConfig().isEmpty() || !vignetteConfig().isEmpty();
    }

    // ---- variants cycled by the blend controls ---------------------------------------------

    public void nextLightLeak() {
        // Wraps after the last mode: with five modes, index 4 steps back to 0.
        lightLeakMode = (lightLeakMode + 1) % LIGHT_LEAK_MODES.length;
    }

    public String lightLeakName() {
        return LIGHT_LEAK_MODES[lightLeakMode][0];
    }

    public void nextGradient() {
        gradientMode = (gradientMode + 1) % GRADIENT_MODES.length;
    }

    public String gradientName() {
        return GRADIENT_MODES[gradientMode][0];
    }

    public void nextColorBlend() {
        colorBlendMode = (colorBlendMode + 1) % COLOR_BLEND_MODES.length;
    }

    public String colorBlendName() {
        return COLOR_BLEND_MODES[colorBlendMode][0];
    }

    public void nextVignette() {
        vignetteType = (vignetteType + 1) % VIGNETTES.length;
    }

    public String vignetteName() {
        return (String) VIGNETTES[vignetteType][0];
    }

    public void nextMaskFilter() {
        maskType = (maskType + 1) % MASKS.length;
    }

    public String maskFilterName() {
        return (String) MASKS[maskType][0];
    }

    // ---- values, pushed to a view when one is given -----------------------------------------

    public void applyValue(float value, FilterTarget target) {
        // Unknown targets are ignored; only value changes, while intensity and hue keep what they
        // were.
        FilterParams p = getParams(target);
        if (p != null) {
            p.value = value;
        }
    }

    public void applyValue(float value, FilterTarget target, ImageGLSurfaceView view) {
        // Stores first, then render rebuilds the full config, so the view shows every part and not
        // just this one.
        applyValue(value, target);
        render(view);
    }

    public void applyToCamera(float value, FilterTarget target, CameraGLSurfaceViewWithFrameRender view) {
        applyValue(value, target);
        render(view);
    }

    /** Rotation (degrees) and axis scales (1 or -1) of the blend image of one part. */
    public void setTransform(int degree, float scaleX, float scaleY, FilterTarget target, GLSurfaceView view) {
        // Replaces the whole transform; the degree is stored as a float alongside the scales.
        transforms.put(target, new float[]{degree, scaleX, scaleY});
        render(view);
    }

    /**
     * Renders even when the target has no params, so the view is refreshed either way.
     */
    public void setHue(int hue, FilterTarget target, GLSurfaceView view) {
        FilterParams p = getParams(target);
        if (p != null) {
            p.hue = hue;
        }
        render(view);
    }

    public void setImageIntensity(float intensity, FilterTarget target, ImageGLSurfaceView view) {
        setIntensity(intensity, target);
        render(view);
    }

    public void setCameraIntensity(float intensity, FilterTarget target, CameraGLSurfaceViewWithFrameRender view) {
        setIntensity(intensity, target);
        render(view);
    }

    private void setIntensity(float intensity, FilterTarget target) {
        FilterParams p = getParams(target);
        if (p != null) {
            p.intensity = intensity;
        }
    }

    private void render(GLSurfaceView view) {
        // Any other view, or null, renders nothing, but the state changes are kept regardless.
        if (view instanceof ImageGLSurfaceView) {
            ((ImageGLSurfaceView) view).setFilterWithConfig(buildConfig());
        } else if (view instanceof CameraGLSurfaceViewWithFrameRender) {
            ((CameraGLSurfaceViewWithFrameRender) view).setFilterWithConfig(buildConfig());
        }
    }

    // ---- the config --------------------------------------------------------------------------

    /** The CGE config string of all parts, in drawing order; empty when nothing is set. */
    public String buildConfig() {
        StringBuilder sb = new StringBuilder();
        if (!lookupFilter.isEmpty()) {
            // LUT strength is the FILTER_LOOKUP value, e.g. 0.75 gives "@adjust newlut <path>
            // 0.75".
            append(sb, "@adjust newlut " + lookupFilter + " " + fmt(value(FilterTarget.FILTER_LOOKUP)));
        }
        if (!instagramFilter.isEmpty()) {
            // A preset config is inserted unchanged, after the LUT and before the adjustments.
            append(sb, instagramFilter);
        }
        append(sb, adjustConfig());
        // Skipped at zero strength even when an effect is chosen; a value of 0.5 with the first
        // entry gives "@style edge 0.5 2".
        if (hasThreeDEffect() && value(FilterTarget.ThreeD_Effect) > 0f) {
            append(sb, String.format(Locale.US, THREE_D_EFFECTS[threeDIndex], fmt(value(FilterTarget.ThreeD_Effect))));
        }
        // Each blend returns an empty string when its asset is unset, and append drops it.
        append(sb, blend(FilterTarget.LightLeak, LIGHT_LEAK_MODES[lightLeakMode][1], lightLeakFilter));
        append(sb, blend(FilterTarget.Grain, DUST_MODE, dustFilter));
        append(sb, blend(FilterTarget.Gradient, GRADIENT_MODES[gradientMode][1], gradientFilter));
        // Needs the part switched on, a colour set and a positive value; opacity is value times
        // intensity in percent, so 0.4 and 1 give 40.
        if (colorBlendEnabled && blendColor != null && value(FilterTarget.ColorBlend) > 0f) {
            FilterParams p = getParams(FilterTarget.ColorBlend);
            append(sb, "@pixblend " + COLOR_BLEND_MODES[colorBlendMode][1] + " " + fmt(blendColor[0]) + " "
                    + fmt(blendColor[1]) + " " + fmt(blendColor[2]) + " 1 " + fmt(p.value * p.intensity * 100f));
        }
        append(sb, vignetteConfig());
        append(sb, watermark.getConfig());
        return sb.toString();
    }

    private String adjustConfig() {
        StringBuilder sb = new StringBuilder();
        // Each simple adjustment is written only when its FilterParams reports a change, in this
        // fixed order.
        adjust(sb, FilterTarget.CONTRAST, "@adjust contrast ");
        adjust(sb, FilterTarget.BRIGHTNESS, "@adjust brightness ");
        adjust(sb, FilterTarget.SATURATION, "@adjust saturation ");
        adjust(sb, FilterTarget.SHARPEN, "@adjust sharpen ");
        adjust(sb, FilterTarget.BLUR, "@blur lerp ");
        adjust(sb, FilterTarget.HUE, "@adjust hue ");
        adjust(sb, FilterTarget.EXPOSURE, "@adjust exposure ");
        adjust(sb, FilterTarget.COLORM, "@adjust colormul flt ");
        if (changed(FilterTarget.COLORBALANCE)) {
            append(sb, "@adjust colorbalance " + fmt(value(FilterTarget.COLORBALANCE)) + " 0 0");
        }
        // Temperature and tint share one rule, so a change to either writes both values.
        if (changed(FilterTarget.Whitebalance_Temp) || changed(FilterTarget.Whitebalance_Tint)) {
            append(sb, "@adjust whitebalance " + fmt(value(FilterTarget.Whitebalance_Temp)) + " "
                    + fmt(value(FilterTarget.Whitebalance_Tint)));
        }
        // Dark and light levels likewise share one rule.
        if (changed(FilterTarget.LEVEL_Dark) || changed(FilterTarget.LEVEL_Light)) {
            append(sb, "@adjust level " + fmt(value(FilterTarget.LEVEL_Dark)) + " "
                    + fmt(value(FilterTarget.LEVEL_Light)) + " 1");
        }
        if (changed(FilterTarget.Shadowhighlight)) {
            append(sb, "@adjust shadowhighlight " + fmt(value(FilterTarget.Shadowhighlight)) + " 0");
        }
        if (changed(FilterTarget.HAZE)) {
            append(sb, "@adjust haze " + fmt(value(FilterTarget.HAZE)) + " 0 1 1 1");
        }
        return sb.toString();
    }

    /** The vignette tool's strength narrows the chosen shape; the collage panel sets both values. */
    private String vignetteConfig() {
        StringBuilder sb = new StringBuilder();
        float v = value(FilterTarget.VIGNETTE);
        // Strength v moves the inner radius from low + range at 0 down to low at 1; Round at v =
        // 0.5 gives "@vignette 0.55 0.9".
        if (v > 0f) {
            float low = (Float) VIGNETTES[vignetteType][1];
            float range = (Float) VIGNETTES[vignetteType][2];
            append(sb, "@vignette " + fmt(low + (1f - v) * range) + " " + fmt(range));
        }
        // The two raw values are written as a second vignette rule, separate from the shape-based
        // one.
        if (changed(FilterTarget.VIGNETTE_LOW) || changed(FilterTarget.VIGNETTE_RANGE)) {
            append(sb, "@vignette " + fmt(value(FilterTarget.VIGNETTE_LOW)) + " " + fmt(value(FilterTarget.VIGNETTE_RANGE)));
        }
        float m = value(FilterTarget.MASKILTER);
        // Same formula over MASKS; Tunnel at m = 1 gives "@vignette 0 0.45".
        if (m > 0f) {
            float low = (Float) MASKS[maskType][1];
            float range = (Float) MASKS[maskType][2];
            append(sb, "@vignette " + fmt(low + (1f - m) * range) + " " + fmt(range));
        }
        return sb.toString();
    }

    /**
     * An image blended over the photo with a keep-ratio blend: mode, asset, opacity in percent,
     * then the image's rotation, axis scales and hue when the blend controls changed them.
     */
    private String blend(FilterTarget target, String mode, String asset) {
        if (asset.isEmpty()) {
            return "";
        }
        FilterParams p = getParams(target);
        // Opacity in percent: a value of 0.8 with intensity 1 gives 80.
        String rule = "@krblend " + mode + " " + asset + " " + fmt(p.value * p.intensity * 100f);
        float[] t = transforms.get(target);
        // The trailing transform and hue are added only when one of them differs from identity. A
        // hue on its own fills in the identity transform 0 1 1. Hue is divided by 10, so 30
        // becomes 3.
        if ((t != null && (t[0] != 0f || t[1] != 1f || t[2] != 1f)) || p.hue != 0f) {
            if (t == null) {
                t = new float[]{0f, 1f, 1f};
            }
            rule += " " + fmt(t[0]) + " " + fmt(t[1]) + " " + fmt(t[2]) + " " + fmt(p.hue / 10f);
        }
        return rule;
    }

    private void adjust(StringBuilder sb, FilterTarget target, String rule) {
        if (changed(target)) {
            append(sb, rule + fmt(value(target)));
        }
    }

    private boolean changed(FilterTarget target) {
        // Only called for targets registered in the constructor, so getParams never returns null
        // here.
        return getParams(target).isChanged();
    }

    private float value(FilterTarget target) {
        return getParams(target).value;
    }

    private static void append(StringBuilder sb, String part) {
        // Skips empty parts so no doubled spaces appear, and separates the rest with one space.
        if (part == null || part.isEmpty()) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(part);
    }

    static String fmt(float f) {
        // Whole numbers print without a decimal point: 1f gives "1" and -180f gives "-180".
        if (f == (long) f) {
            return String.valueOf((long) f);
        }
        // Other values get three decimals, then trailing zeros and a lone point are removed. For
        // example, 0.5f gives "0.5" and 0.125f stays "0.125". A value of 0.0004f becomes "0.000",
        // which trims down to "0".
        String s = String.format(Locale.US, "%.3f", f);
        s = s.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * The date stamp: text, font (an asset name), colour and scale, laid out by refresh() for the
     * image size into a "@watermark x y size #AARRGGBB font text" rule (font spaces as '_').
     */
    public static class Watermark {
        /**
         * The setters never touch config, which holds the result of the last refresh, so changes
         * show only after refresh is called again.
         */
        private String dateText = "";
        private String fontName = "";
        private int color = 0xFFFF8C00;
        private float textScale = 1f;
        private float imageWidth = 0f;
        private float imageHeight = 0f;
        private String config = "";

        public void setDateText(String dateText) {
            this.dateText = dateText == null ? "" : dateText;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName == null ? "" : fontName;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setTextScale(float textScale) {
            this.textScale = textScale;
        }

        public void setImageSize(float width, float height) {
            this.imageWidth = width;
            this.imageHeight = height;
        }

        /** Lays the text out at the bottom right of the image, sized by the image's shorter side. */
        public void refresh(Context context) {
            // Without text, or without a positive image size, the rule is cleared.
            if (dateText.isEmpty() || imageWidth <= 0f || imageHeight <= 0f) {
                config = "";
                return;
            }
            // Text size is 5% of the shorter side times textScale: a 1000 x 800 image at scale 1
            // gives 40.
            float size = Math.min(imageWidth, imageHeight) * 0.05f * textScale;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(size);
            // When no typeface loads, the Paint keeps its default typeface and the text is
            // measured with that.
            Typeface typeface = FontAdapter.loadTypeface(context, fontName);
            if (typeface != null) {
                paint.setTypeface(typeface);
            }
            float margin = size;
            // Right-aligned with a margin of one text size and clamped at 0 for text wider than
            // the image. y is the baseline, kept at least one text size from the top. For 1000 x
            // 800 and size 40, y is 760.
            float x = Math.max(0f, imageWidth - margin - paint.measureText(dateText));
            float y = Math.max(size, imageHeight - margin);
            // Colour is printed as eight upper-case hex digits including alpha; an empty font name
            // is written as "default", and the date text goes last, unchanged.
            config = "@watermark " + fmt(x) + " " + fmt(y) + " " + fmt(size) + " "
                    + String.format(Locale.US, "#%08X", color) + " "
                    + (fontName.isEmpty() ? "default" : fontName.replace(' ', '_')) + " " + dateText;
        }

        public String getConfig() {
            return config;
        }

        void copyFrom(Watermark o) {
            dateText = o.dateText;
            fontName = o.fontName;
            color = o.color;
            textScale = o.textScale;
            imageWidth = o.imageWidth;
            imageHeight = o.imageHeight;
            // Copies the laid-out rule too, so the copy renders the same stamp without a new
            // refresh.
            config = o.config;
        }
    }
}
