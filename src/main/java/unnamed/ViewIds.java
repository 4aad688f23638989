package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's view ids (R.id) of the purchase panel and the color scroll view. */
public final class ViewIds {
    public static final int adloadingbar = R.id.adloadingbar;
    public static final int apppurchasecontainer = R.id.apppurchasecontainer;
    public static final int button_unlocall = R.id.button_unlocall;
    public static final int button_unlockfilter_rateforus = R.id.button_unlockfilter_rateforus;
    public static final int button_unlockfilter_withwatchvideo = R.id.button_unlockfilter_withwatchvideo;
    public static final int filterdetaillistview = R.id.filterdetaillistview;
    public static final int imageview = R.id.imageview;
    public static final int layout_color_container = R.id.layout_color_container;
    public static final int purchasecardview = R.id.purchasecardview;
    public static final int purchaseimageview = R.id.purchaseimageview;
    public static final int purchaseprice = R.id.purchaseprice;
    public static final int purchasetextview = R.id.purchasetextview;
    public static final int rateusdetailview = R.id.rateusdetailview;
    public static final int rateustextview = R.id.rateustextview;
    public static final int textview_unlockall_price = R.id.textview_unlockall_price;
    public static final int watchaddetailview = R.id.watchaddetailview;
    public static final int watchadtextview = R.id.watchadtextview;

    private ViewIds() {
    }
}
