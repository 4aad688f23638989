package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's view ids (R.id) of the common views. */
public final class AppIds {
    public static final int imageview = R.id.imageview;
    public static final int lomomasklistview2 = R.id.lomomasklistview2;
    public static final int masktypebutton = R.id.masktypebutton;
    public static final int textview = R.id.textview;

    private AppIds() {
    }
}
