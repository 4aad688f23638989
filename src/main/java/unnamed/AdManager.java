/*
 * Holds the application context and a KeyProvider, and sets itself as the static instance when
 * constructed. getInstance therefore returns null until one AdManager is built, and a later one
 * replaces it. getPublicKey passes straight through to the provider. init starts the Mobile Ads
 * SDK, and loadBanner puts a banner-sized AdView, with its unit id from AdIds, into a container.
 * Both catch any Throwable and send it to ErrorLogger, so ad failures never reach the calling
 * screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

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
        // A null keyProvider makes this call throw a NullPointerException.
        return keyProvider.getPublicKey();
    }


    /**
     * Starts the ad network for the screens' banners. A network that fails to start shows none.
     */
    public void init(Activity activity) {
        try {
            MobileAds.initialize(activity);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Puts a new banner into the container and loads it; the container stays empty until it has
     * loaded.
     */
    public void loadBanner(Activity activity, ViewGroup container) {
        try {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AdIds.getBannerAdUnitId(activity));
            // Clearing first leaves exactly one banner in the container when loadBanner is called
            // again for the same screen.
            container.removeAllViews();
            container.addView(adView);
            // The request is made only after the view is attached, so a failure above this line
            // skips it.
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
