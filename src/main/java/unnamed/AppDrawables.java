package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's drawables (R.drawable) of the common views. */
public final class AppDrawables {
    public static final int focus_succeed = R.drawable.focus_succeed;

    private AppDrawables() {
    }
}
