package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's colors (R.color) of the common views. */
public final class AppColors {
    public static final int bgcolor = R.color.bgcolor;

    private AppColors() {
    }
}
