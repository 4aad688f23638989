/*
 * Each constant pairs a display name with a config string made of @adjust steps that are applied
 * in the order written.
 */
package unnamed;

/**
 * Preset looks of the lookup list, each a CGE config string. The first six are always free; the
 * catalog may lock the rest.
 */
public enum InstagramPreset {
    /**
     * Constants are declared in list order, so ordinals 0 to 5 (WARM to MATTE) are the six free
     * ones.
     */
    WARM("Warm", "@adjust whitebalance 0.3 1 @adjust saturation 1.1"),
    COOL("Cool", "@adjust whitebalance -0.3 1"),
    FADE("Fade", "@adjust contrast 0.8 @adjust level 0.08 1 1"),
    MONO("Mono", "@adjust saturation 0"),
    VIVID("Vivid", "@adjust saturation 1.4 @adjust contrast 1.15"),
    MATTE("Matte", "@adjust contrast 0.85 @adjust saturation 0.85"),
    SEPIA("Sepia", "@adjust saturation 0 @adjust whitebalance 0.5 1"),
    NOIR("Noir", "@adjust saturation 0 @adjust contrast 1.4"),
    BLEACH("Bleach", "@adjust saturation 0.5 @adjust contrast 1.3 @adjust brightness 0.05"),
    DUSK("Dusk", "@adjust whitebalance 0.2 1.2 @adjust exposure -0.2");

    public final String displayName;
    public final String filterConfig;

    InstagramPreset(String displayName, String filterConfig) {
        this.displayName = displayName;
        this.filterConfig = filterConfig;
    }
}
