/*
 * Presents a native ad as a full-screen interstitial without making any request of its own. loadAd
 * reports success at once and isAdLoaded always returns true. showAd records request success, open
 * and impression through LogAdsEvent, then starts NativeInterstitialActivity. That activity loads
 * the actual ad and closes itself if the load fails.
 */
package com.facebook.adx.ads.wrapper.native_ad;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdWrapper;

public class NativeInterstitialWrapper implements AdWrapper {

    private Context context;
    private AdListener adListener;
    private LogAdsEvent logAdsEvent;

    public NativeInterstitialWrapper(Context context, AdListener adListener, From from, String adUnitId) {
        this.context = context;
        this.adListener = adListener;
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.NATIVE, AdsType.FULL, from, adUnitId);
    }

    @Override
    public void loadAd() {
        // Calls onAdLoaded synchronously, so the listener sees the callback before loadAd returns.
        adListener.onAdLoaded();
    }

    @Override
    public void showAd() {
        logAdsEvent.logRequestSuccess();
        logAdsEvent.logOpen();
        logAdsEvent.logImpression();
        NativeInterstitialActivity.launch(context);
    }

    @Override
    public boolean isAdLoaded() {
        return true;
    }

    @Override
    public void onDestroy() {

    }

}
