package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's styleables (R.styleable) of the collage adjust views. */
public final class StyleableRes {
    public static final int[] AdjustItemView = R.styleable.AdjustItemView;
    public static final int AdjustItemView_itemText = R.styleable.AdjustItemView_itemText;
    public static final int AdjustItemView_itemText2 = R.styleable.AdjustItemView_itemText2;
    public static final int AdjustItemView_itemTextStr = R.styleable.AdjustItemView_itemTextStr;
    public static final int AdjustItemView_itemTextStr2 = R.styleable.AdjustItemView_itemTextStr2;
    public static final int[] AnimateButton = R.styleable.AnimateButton;
    public static final int AnimateButton_anibuttonText = R.styleable.AnimateButton_anibuttonText;
    public static final int AnimateButton_anibuttonTextStr = R.styleable.AnimateButton_anibuttonTextStr;

    private StyleableRes() {
    }
}
