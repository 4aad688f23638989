/*
 * Plain data item that extends FilterItem with one string field.
 */
package unnamed;

/** A dust / grain image blended over the photo; value is its asset path. */
public class DustFilterInfo extends FilterItem {
    public String value = "";
}
