package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's layouts (R.layout) of the purchase panel and the color scroll view. */
public final class LayoutIds {
    public static final int view_apppurchase = R.layout.view_apppurchase;
    public static final int view_color_scroll = R.layout.view_color_scroll;
    public static final int view_purchasedetail_filter_item = R.layout.view_purchasedetail_filter_item;
    public static final int view_purchasedetail_item = R.layout.view_purchasedetail_item;

    private LayoutIds() {
    }
}
