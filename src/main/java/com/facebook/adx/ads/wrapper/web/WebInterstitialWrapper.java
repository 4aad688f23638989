/*
 * Shows a fixed URL as a full-screen ad without making any request of its own. loadAd reports
 * success at once and isAdLoaded always returns true. showAd records open and impression through
 * LogAdsEvent, then starts WebInterstitialActivity with the URL. Unlike the banner and native
 * wrappers, it does not record request success.
 */
package com.facebook.adx.ads.wrapper.web;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdWrapper;

public class WebInterstitialWrapper implements AdWrapper {

    private Context context;
    private AdListener adListener;
    private LogAdsEvent logAdsEvent;
    /**
     * Passed unchanged to the activity on every showAd call. The activity's layout stores it as
     * currentUrl.
     */
    private String url;

    public WebInterstitialWrapper(Context context, AdListener adListener, String url, From from, String adUnitId) {
        this.context = context;
        this.url = url;
        this.adListener = adListener;
        this.logAdsEvent = new LogAdsEvent(context, AdNetwork.WEB, AdsType.FULL, from, adUnitId);
    }

    @Override
    public void loadAd() {
        // Calls onAdLoaded synchronously, so the listener sees the callback before loadAd returns.
        adListener.onAdLoaded();
    }

    @Override
    public void showAd() {
        logAdsEvent.logOpen();
        logAdsEvent.logImpression();
        WebInterstitialActivity.launch(context, url);
    }

    @Override
    public boolean isAdLoaded() {
        return true;
    }

    @Override
    public void onDestroy() {

    }

}
