/*
 * Wraps a Google Mobile Ads banner view behind BannerAdWrapper, so callers take a ready view from
 * getAdView and start a request with loadAd. The constructor builds and configures the view once.
 * It also hooks an SDK listener that forwards load and failure to the caller's AdListener and
 * records each stage with LogAdsEvent. loadAd adds optional location and keyword targeting, sends
 * the request and then logs the load attempt.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.AdsUtils;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ToolUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobBannerWrapper implements BannerAdWrapper {
    private final String TAG = getClass().getSimpleName();

    private Context context;
    private AdSize adsize;
    private LogAdsEvent logAdsEvent;
    private AdView adView;

    public AdmobBannerWrapper(final Context context,final String adUnitId, final AdListener adListener, AdSize adSize, int backgroundColor) {
        this.context = context;
        // Every event from this banner is tagged with network ADX, type BANNER, source INAPP and
        // this ad unit id.
        logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.BANNER, From.INAPP, adUnitId);
        this.adView = new AdView(context);
        this.adView.setAdUnitId(adUnitId);
        this.adView.setAdSize(getAdmobAdsize(adSize));
        this.adView.setBackgroundColor(backgroundColor);
        // The caller's listener is optional: each forwarding callback checks it for null, while
        // event logging runs either way.
        this.adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adListener != null)
                    adListener.onAdLoaded();
                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (adListener != null)
                    adListener.onAdError();
                Log.wtf(TAG, "onAdFailedToLoad " + "Code: " + i + " - " + adUnitId);
                logAdsEvent.logError(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                logAdsEvent.logClose();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                logAdsEvent.logClick();
            }
        });
    }

    /**
     * SMALL gives a banner sized to the screen width; any other value, including null, gives a
     * medium rectangle.
     */
    private com.google.android.gms.ads.AdSize getAdmobAdsize(AdSize adSize) {
        if (adSize == AdSize.SMALL) {
            return getAdSize();
        } else {
            return com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
        }
    }

    private com.google.android.gms.ads.AdSize getAdSize() {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts the display width from pixels to dp and truncates it, e.g. 1080 px at density
        // 2.625 gives 411.43, cast to 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Adaptive banner when the SDK supports it, otherwise a standard banner
        if (ToolUtils.checkMethodExists(com.google.android.gms.ads.AdSize.class, "getCurrentOrientationBannerAdSizeWithWidth")) {
            return com.google.android.gms.ads.AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth);
        }
        return com.google.android.gms.ads.AdSize.BANNER;
    }


    @Override
    public void setAdsize(AdSize adsize) {
        this.adsize = adsize;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        try {
            // Location and keywords are attached only when AdsUtils.checkPermission returns true;
            // otherwise the request carries no targeting.
            if (AdsUtils.checkPermission(context)) {
                LogUtils.log("Admob with location");
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // getLastKnownLocation can return null when the network provider has no fix, and
                // that value is handed to the builder unchanged.
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                builder.setLocation(location);
                if (!AppConfig.getInstance(context).getString("keyword", null).isEmpty()) {
                    String keyword = AppConfig.getInstance(context).getString("keyword", null);
                    if (keyword.contains(",")) {
                        // split keeps surrounding spaces and drops trailing empty parts, so "a,
                        // b," adds the keywords "a" and " b".
                        String[] arr = keyword.split(",");
                        for (String key : arr) {
                            builder.addKeyword(key);
                        }
                    } else {
                        builder.addKeyword(keyword);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adView.loadAd(builder.build());
        // The load is logged after the request is handed to the view, before any success or error
        // callback arrives.
        logAdsEvent.logLoad();
    }
}
