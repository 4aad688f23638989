/*
 * Wraps an Audience Network banner behind BannerAdWrapper. The constructor saves context, unit id
 * and listener, then calls setAdsize, which builds the AdView for the chosen size and wires a
 * listener. The listener forwards load and error to the optional caller listener and logs events
 * under network FB. loadAd requests the current view and logs the attempt.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;

public class FacebookBannerWrapper implements BannerAdWrapper {
    private final String TAG = getClass().getSimpleName();

    private Context context;
    private AdListener adListener;
    private LogAdsEvent logAdsEvent;

    public FacebookBannerWrapper(Context context, AdListener adListener, final String adUnitId, AdSize adsize, final int backgroundColor) {
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.BANNER, From.INAPP, adUnitId);
        this.context = context;
        this.adUnitId = adUnitId;
        this.adListener = adListener;

        // Must run after context and adUnitId are assigned, because setAdsize builds the AdView
        // from them.
        setAdsize(adsize);
    }

    /**
     * SMALL maps to a 50-high banner; any other value, including null, maps to a 250-high
     * rectangle.
     */
    private com.facebook.ads.AdSize getAdSizeFacebook(AdSize adsize) {
        if (adsize == AdSize.SMALL) {
            return com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        } else {
            return com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        }
    }

    private AdView adView;
    private String adUnitId;

    @Override
    public void setAdsize(AdSize adsize) {
        // Each call builds a new AdView with a new listener, so a view taken earlier from
        // getAdView is not resized; callers must fetch it again.
        adView = new AdView(context, adUnitId, getAdSizeFacebook(adsize));
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (adListener != null)
                    adListener.onAdError();
                // The SDK's numeric error code is logged, and the caller only learns that an error
                // happened.
                logAdsEvent.logError(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (adListener != null)
                    adListener.onAdLoaded();
                logAdsEvent.logRequestSuccess();
            }

            @Override
            public void onAdClicked(Ad ad) {
                logAdsEvent.logClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                logAdsEvent.logImpression();
            }
        });
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void loadAd() {
        // Loads whichever AdView the last setAdsize call created.
        adView.loadAd();
        logAdsEvent.logLoad();
    }
}
