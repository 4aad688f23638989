package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's styleables (R.styleable) of the purchase views. */
public final class StyleableIds {
    public static final int[] PurchaseDetailItemView = R.styleable.PurchaseDetailItemView;
    public static final int PurchaseDetailItemView_purchaseImage = R.styleable.PurchaseDetailItemView_purchaseImage;
    public static final int PurchaseDetailItemView_purchaseIsFilter = R.styleable.PurchaseDetailItemView_purchaseIsFilter;
    public static final int PurchaseDetailItemView_purchaseText = R.styleable.PurchaseDetailItemView_purchaseText;
    public static final int PurchaseDetailItemView_purchaseTextColor = R.styleable.PurchaseDetailItemView_purchaseTextColor;
    public static final int PurchaseDetailItemView_purchaseTextId = R.styleable.PurchaseDetailItemView_purchaseTextId;

    private StyleableIds() {
    }
}
