/*
 * Wraps one AdMob native ad in a FrameLayout. loadAd asks AdMob with the id from getAdUnitId. When
 * an ad arrives it is kept in nativeAd, loaded is set, showNativeAd lays it out, and then the
 * listener is told. Failures, clicks and closes are only passed on. Subclasses change the id or
 * the layout by overriding those two methods. destroy undoes a load, after which loadAd may run
 * again.
 */
package com.camera.com.adslib.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import unnamed.AdIds;
import unnamed.NativeAdViewListener;

/**
 * Loads one AdMob native ad, lays it out inside itself and tells its listener how it went.
 */
public class NativeAdView extends FrameLayout {
    /**
     * May be null or set after loadAd; each callback checks it when its event arrives.
     */
    public NativeAdViewListener adListener;
    public UnifiedNativeAd nativeAd;
    public boolean loaded = false;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(NativeAdViewListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getAdUnitId() {
        return AdIds.getNativeAdUnitId(getContext());
    }

    public void loadAd() {
        AdLoader adLoader = new AdLoader.Builder(getContext(), getAdUnitId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The ad is kept so that destroy can release it. The view is replaced
                        // before the listener is told, so a listener sees the ad already on
                        // screen.
                        nativeAd = ad;
                        loaded = true;
                        showNativeAd(ad);
                        if (adListener != null) adListener.onViewAdLoaded(NativeAdView.this);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failures are reported with the network name "admob"; loaded keeps its
                        // current value.
                        if (adListener != null) adListener.onViewAdFailedToLoad("admob", NativeAdView.this);
                    }

                    @Override
                    public void onAdClicked() {
                        if (adListener != null) adListener.onViewAdClicked(NativeAdView.this);
                    }

                    @Override
                    public void onAdClosed() {
                        if (adListener != null) adListener.onViewAdClosed(NativeAdView.this);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Replaces what this view shows with the ad's headline in an AdMob ad view.
     */
    public void showNativeAd(UnifiedNativeAd ad) {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
        TextView headlineView = new TextView(getContext());
        headlineView.setText(ad.getHeadline());
        adView.addView(headlineView);
        // The text view is registered as the headline asset before setNativeAd binds the ad to the
        // view.
        adView.setHeadlineView(headlineView);
        adView.setNativeAd(ad);
        // Whatever this view held before, such as an earlier ad, is removed first.
        removeAllViews();
        addView(adView);
    }

    public void destroy() {
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = null;
        loaded = false;
        removeAllViews();
    }
}
