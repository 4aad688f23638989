package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's colors (R.color). */
public final class ColorRes {
    public static final int bgcolor = R.color.bgcolor;
    public static final int bgcolor_gray_depth = R.color.bgcolor_gray_depth;
    public static final int collage_bgcolor = R.color.collage_bgcolor;
    public static final int collage_textcolor = R.color.collage_textcolor;
    public static final int new_main_color = R.color.new_main_color;
    public static final int solid_white = R.color.solid_white;
    public static final int title_gray = R.color.title_gray;

    private ColorRes() {
    }
}
