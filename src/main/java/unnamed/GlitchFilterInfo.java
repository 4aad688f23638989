/*
 * The effect name is simply the item's inherited name.
 */
package unnamed;

/**
 * A glitch effect of the 3D list, known by its effect name.
 */
public class GlitchFilterInfo extends ThreeDFilterInfo {
    public String getEffectName() {
        return name;
    }
}
