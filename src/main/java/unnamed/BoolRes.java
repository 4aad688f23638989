package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's booleans (R.bool). */
public final class BoolRes {
    public static final int collage_darkfont = R.bool.collage_darkfont;

    private BoolRes() {
    }
}
