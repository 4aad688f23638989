package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's drawables (R.drawable). */
public final class DrawableRes {
    public static final int bg_retrysource = R.drawable.bg_retrysource;
    public static final int empty_photo = R.drawable.empty_photo;
    public static final int icon_new_rectratio = R.drawable.icon_new_rectratio;
    public static final int icon_new_squareratio = R.drawable.icon_new_squareratio;
    public static final int icon_origin_threed = R.drawable.icon_origin_threed;
    public static final int icon_store_more = R.drawable.icon_store_more;
    public static final int ratio_free = R.drawable.ratio_free;
    public static final int ratio_free_sel = R.drawable.ratio_free_sel;

    private DrawableRes() {
    }
}
