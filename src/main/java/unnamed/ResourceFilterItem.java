/*
 * Data holder whose filterPath starts empty rather than null.
 */
package unnamed;

/**
 * A filter given as an image file (a lookup table) at filterPath.
 */
public class ResourceFilterItem extends FilterItem {
    public String filterPath = "";
}
