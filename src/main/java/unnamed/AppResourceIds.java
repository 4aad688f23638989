package unnamed;

import com.belnoren.vintagefilter.R;

/** The app's strings (R.string) of the purchase panel and the ad config. */
public final class AppResourceIds {
    public static final int ADMOB_APP_ID = R.string.ADMOB_APP_ID;
    public static final int restore_success = R.string.restore_success;
    public static final int unlock_24hours = R.string.unlock_24hours;
    public static final int unlock_forever = R.string.unlock_forever;

    private AppResourceIds() {
    }
}
