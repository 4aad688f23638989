/*
 * Load, show, readiness check and release of one interstitial.
 */
package com.facebook.adx.ads.wrapper;

/**
 * One network's interstitial.
 */
public interface AdWrapper {
    void loadAd();

    void showAd();

    boolean isAdLoaded();

    void onDestroy();
}
