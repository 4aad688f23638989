/*
 * Adapts a BannerWebView to the BannerAdWrapper interface. The constructor creates the view and
 * hands it the ad unit id and listener. getAdView returns that same view for the caller to place,
 * and loadAd forwards to it. setAdsize ignores the size it receives.
 */
package com.facebook.adx.ads.wrapper.web;

import android.content.Context;
import android.view.View;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;

public class BannerWebViewWrapper implements BannerAdWrapper {

    private BannerWebView bannerWebView;

    public BannerWebViewWrapper(Context context, String adUnitId, AdListener adListener) {
        bannerWebView = new BannerWebView(context);
        bannerWebView.setAdUnitId(adUnitId);
        bannerWebView.setAdListener(adListener);
    }

    @Override
    public View getAdView() {
        return bannerWebView;
    }

    @Override
    public void loadAd() {
        bannerWebView.loadAd();
    }

    @Override
    public void setAdsize(AdSize adSize) {

    }
}
