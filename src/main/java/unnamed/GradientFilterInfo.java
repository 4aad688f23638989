/*
 * Adds only an asset path to a filter item, empty by default.
 */
package unnamed;

/** A gradient image blended over the photo; value is its asset path. */
public class GradientFilterInfo extends FilterItem {
    public String value = "";
}
