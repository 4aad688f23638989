/*
 * Adds a filter pack's target kind, cover label and premium flag to the CollageItem fields.
 */
package unnamed;

/**
 * A pack of filters of one kind; its items are FilterItems of filterTarget.
 */
public class FilterCollageItem extends CollageItem {
    public FilterTarget filterTarget = FilterTarget.FILTER_NONE;
    /** Label of the pack's first real filter, shown on its cover. */
    public String previewName = "";
    public boolean isPremium = false;
}
