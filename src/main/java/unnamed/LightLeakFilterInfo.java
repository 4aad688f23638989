/*
 * Data holder whose value starts as an empty string, never null.
 */
package unnamed;

/** A light leak image blended over the photo; value is its asset path. */
public class LightLeakFilterInfo extends FilterItem {
    public String value = "";
}
