/*
 * Data holder whose value starts empty, never null, until a LUT path is assigned.
 */
package unnamed;

/** A lookup (LUT) image filter; value is the LUT asset path. */
public class LookupFilterInfo extends FilterItem {
    public String value = "";
}
