/*
 * Holds one filter list entry's target, tag and CGE config string. getLabel shows the item's
 * inherited name, and the config stays empty until setFilterConfig is called.
 */
package unnamed;

/**
 * One entry of a filter list: what it acts on, its CGE config where it has one, and its lock
 * state. The kinds (LookupFilterInfo, InstagramFilterInfo, ...) say how FilterEffect applies it.
 */
public class FilterItem extends MaterialItem {
    public FilterTarget filterTarget = FilterTarget.FILTER_NONE;
    public String tag = "";
    private String filterConfig = "";

    @Override
    public String getLabel() {
        return name;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void setFilterConfig(String filterConfig) {
        this.filterConfig = filterConfig;
    }
}
