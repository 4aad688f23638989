package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Built once at start with the licence key provider for billing; the screens reach it through
 * getInstance for their banners.
 */
public class AdManager {
    public interface KeyProvider {
        String getPublicKey();
    }

    public static AdManager instance;
    public Context context;
    public KeyProvider keyProvider;

    public AdManager(Context context, KeyProvider keyProvider) {
        this.context = context;
        this.keyProvider = keyProvider;
        instance = this;
    }

    public static AdManager getInstance() {
        return instance;
    }

    public String getPublicKey() {
        return keyProvider.getPublicKey();
    }

    /** Readies the banners for a screen; the ad SDKs load nothing here. */
    public void init(Activity activity) {
    }

    /** Shows a banner in the container when one has loaded; none loads here, so it stays empty. */
    public void showBanner(Activity activity, ViewGroup container) {
    }
}
