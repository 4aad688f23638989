package unnamed;

/**
 * A filter given as a CGE config string (getFilterConfig).
 */
public class ColorFilterItem extends FilterItem {
}
