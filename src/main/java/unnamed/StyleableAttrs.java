package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's styleables (R.styleable) of the filter editor views. */
public final class StyleableAttrs {
    public static final int[] ColorFilterImageView = R.styleable.ColorFilterImageView;

    private StyleableAttrs() {
    }
}
