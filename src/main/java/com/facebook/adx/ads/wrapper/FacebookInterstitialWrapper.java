/*
 * Wraps an Audience Network interstitial behind AdWrapper, with the wrapper as the SDK's
 * InterstitialAdListener. A caller runs loadAd, waits for onAdLoaded or checks isAdLoaded, and
 * then calls showAd. SDK callbacks are forwarded to the optional caller listener and recorded
 * through LogAdsEvent under network FB and type FULL with the given source.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.commons.LogUtils;

public class FacebookInterstitialWrapper implements AdWrapper, InterstitialAdListener {
    private final String TAG = getClass().getSimpleName();
    private InterstitialAd interstitialAd;
    private LogAdsEvent logAdsEvent;

    private AdListener adListener;

    public FacebookInterstitialWrapper(Context context, AdListener adListener, final String adUnitId, From from) {
        this.adListener = adListener;
        interstitialAd = new InterstitialAd(context, adUnitId);
        // Registering this instance routes the interstitial's callbacks to the overrides below.
        interstitialAd.setAdListener(this);
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.FULL, from, adUnitId);
    }

    @Override
    public void loadAd() {
        interstitialAd.loadAd();
        logAdsEvent.logLoad();
        LogUtils.log("Fb - LoadAds");
    }

    @Override
    public void showAd() {
        interstitialAd.show();
        // The open event is logged when show() is called; the impression is logged later in
        // onInterstitialDisplayed.
        logAdsEvent.logOpen();
        LogUtils.log("Fb - LoadAds");
    }

    @Override
    public boolean isAdLoaded() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Being displayed is reported to the caller as onAdOpened and recorded as the impression.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (adListener != null)
            adListener.onAdOpened();
        logAdsEvent.logImpression();
    }

    /**
     * Dismissal reaches the caller as onAdClosed and is logged as a close.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (adListener != null)
            adListener.onAdClosed();
        logAdsEvent.logClose();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (adListener != null)
            adListener.onAdError();
        LogUtils.log("Fb " + adError.getErrorMessage() + " " + adError.getErrorMessage());
        // The numeric error code is logged, while the caller only receives onAdError with no
        // details.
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

    }
}
