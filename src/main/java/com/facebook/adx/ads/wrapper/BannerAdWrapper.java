/*
 * A banner's view to place in a layout, its load call and its size.
 */
package com.facebook.adx.ads.wrapper;

import android.view.View;

/**
 * One network's banner: its view, loaded in place.
 */
public interface BannerAdWrapper {
    View getAdView();

    void loadAd();

    void setAdsize(AdSize adSize);
}
