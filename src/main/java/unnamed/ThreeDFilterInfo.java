/*
 * Filter item carrying one int that chooses a 3D effect.
 */
package unnamed;

/** A 3D / glitch effect; value is its index in FilterEffect's effect table, -1 for none. */
public class ThreeDFilterInfo extends FilterItem {
    public int value = -1;
}
