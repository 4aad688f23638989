/*
 * Wraps a Google Mobile Ads interstitial behind AdWrapper, with the wrapper itself acting as the
 * SDK's listener. A caller runs loadAd, waits for onAdLoaded on its AdListener or checks
 * isAdLoaded, then calls showAd. Each SDK callback is forwarded to the optional caller listener
 * where one exists and recorded through LogAdsEvent as type FULL with the given source.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.AdsUtils;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialWrapper extends com.google.android.gms.ads.AdListener implements AdWrapper {
    private final String TAG = getClass().getSimpleName();

    private Context context;
    private InterstitialAd interstitialAd;
    /**
     * Optional caller listener; every forwarding call below checks it for null.
     */
    private com.facebook.adx.ads.AdListener adListener;
    private LogAdsEvent logAdsEvent;
    private String adUnitId;

    public AdmobInterstitialWrapper(final Context context, final com.facebook.adx.ads.AdListener adListener, final String adUnitId, From from) {
        super();
        this.context = context;
        this.adListener = adListener;
        interstitialAd = new InterstitialAd(context);
        LogUtils.log(adUnitId);
        interstitialAd.setAdUnitId(adUnitId);

        // Registering this instance means the overridden callbacks below receive this
        // interstitial's load, open, close and failure events.
        interstitialAd.setAdListener(this);
        this.adUnitId = adUnitId;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.FULL, from,adUnitId);
    }

    @Override
    public void loadAd() {
        // Builds the same optional location and keyword targeting as AdmobBannerWrapper.loadAd,
        // e.g. "a,b" adds two keywords "a" and "b".
        AdRequest.Builder builder = new AdRequest.Builder();
        try {
            if (AdsUtils.checkPermission(context)) {
                LogUtils.log("Admob with location");
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                builder.setLocation(location);
                if (!AppConfig.getInstance(context).getString("keyword", null).isEmpty()) {
                    String keyword = AppConfig.getInstance(context).getString("keyword", null);
                    if (keyword.contains(",")) {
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
        interstitialAd.loadAd(builder.build());
        logAdsEvent.logLoad();
        Log.wtf("showFull","loadAd "+TAG);
        LogUtils.log("G - " + "LoadAds");
    }

    @Override
    public void showAd() {
        interstitialAd.show();
        // logOpen is recorded as soon as show() is called, while the impression is logged
        // separately when the SDK reports the ad as opened.
        logAdsEvent.logOpen();
        LogUtils.log("G - " + "ShowAds ");
    }

    @Override
    public boolean isAdLoaded() {
        // Reflects the SDK's own loaded state, so callers can check it before showAd.
        return interstitialAd.isLoaded();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Reports the failure to the caller as onAdError and logs the SDK's error code.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        LogUtils.log("G " + i);
        if (adListener != null)
            adListener.onAdError();
        logAdsEvent.logError(i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.wtf("showFull",TAG+" onAdLoaded " + adUnitId);
        if (adListener != null)
            adListener.onAdLoaded();
        logAdsEvent.logRequestSuccess();
        LogUtils.log("G - onAdLoaded");
    }

    @Override
    public void onAdLeftApplication() {
        // For this interstitial, leaving the app is what gets recorded as a click.
        super.onAdLeftApplication();
        logAdsEvent.logClick();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (adListener != null)
            adListener.onAdClosed();
        logAdsEvent.logClose();
    }

    /**
     * Forwarded to the caller as onAdOpened and recorded as the impression, separate from the
     * logOpen in showAd.
     */
    @Override
    public void onAdOpened() {
        super.onAdOpened();
        if (adListener != null)
            adListener.onAdOpened();
        logAdsEvent.logImpression();
    }

}
