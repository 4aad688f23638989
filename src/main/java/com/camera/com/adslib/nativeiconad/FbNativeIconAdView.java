/*
 * Shows a Facebook NativeBannerAd as an icon ad. loadAd replaces the parent's AdMob loading
 * entirely, so nativeAd stays null here, and the Facebook ad object lives in bannerAd until
 * destroy. Load errors and clicks reach the listener with the type "facebook".
 */
package com.camera.com.adslib.nativeiconad;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import unnamed.AdIds;

/**
 * A Facebook native banner ad shown as an icon ad.
 */
public class FbNativeIconAdView extends NativeBaseIconAdView {
    public NativeBannerAd bannerAd;

    public FbNativeIconAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadAd() {
        bannerAd = new NativeBannerAd(getContext(), AdIds.getNativeBannerPlacementId(getContext()));
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (adListener != null) adListener.onViewAdFailedToLoad("facebook", FbNativeIconAdView.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loaded = true;
                removeAllViews();
                // No drawable is passed, so the icon view starts empty, and the title is the
                // advertiser name. The layout must be built first, because
                // registerViewForInteraction needs the new iconView.
                addView(createIconLayout(null, bannerAd.getAdvertiserName()));
                bannerAd.registerViewForInteraction(FbNativeIconAdView.this, iconView);
                if (adListener != null) adListener.onViewAdLoaded(FbNativeIconAdView.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (adListener != null) adListener.onViewAdClicked(FbNativeIconAdView.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    @Override
    public void destroy() {
        // The banner ad is released here; the parent then clears loaded and removes the child
        // views.
        if (bannerAd != null) bannerAd.destroy();
        bannerAd = null;
        super.destroy();
    }
}
