/*
 * Presents a banner ad as a full-screen interstitial without making any request of its own. loadAd
 * reports success at once and isAdLoaded always returns true. showAd records request success, open
 * and impression through LogAdsEvent, then starts BannerInterstitialActivity. The ad inside that
 * activity begins loading only after the activity opens.
 */
package com.facebook.adx.ads.wrapper.banner;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdWrapper;

public class BannerInterstitialWrapper implements AdWrapper {

    private Context context;
    private AdListener adListener;
    private LogAdsEvent logAdsEvent;

    public BannerInterstitialWrapper(Context context, AdListener adListener, From from, String adUnitId) {
        this.context = context;
        this.adListener = adListener;
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.BANNER, AdsType.FULL, from, adUnitId);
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
        BannerInterstitialActivity.launch(context);
    }

    @Override
    public boolean isAdLoaded() {
        return true;
    }

    @Override
    public void onDestroy() {

    }

}
