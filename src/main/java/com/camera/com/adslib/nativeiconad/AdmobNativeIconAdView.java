/*
 * Shows an AdMob native ad as an icon with its headline under it, using the native banner ad unit
 * id instead of the native one.
 */
package com.camera.com.adslib.nativeiconad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import unnamed.AdIds;

/**
 * An AdMob native ad shown as an icon ad.
 */
public class AdmobNativeIconAdView extends NativeBaseIconAdView {
    public AdmobNativeIconAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getAdUnitId() {
        return AdIds.getNativeBannerAdUnitId(getContext());
    }

    @Override
    public void showNativeAd(UnifiedNativeAd ad) {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(getContext());
        // An ad without an icon gives a null drawable and an empty image view. createIconLayout
        // must run before the asset views are registered, because it creates the iconView and
        // titleView fields.
        LinearLayout layout = createIconLayout(ad.getIcon() == null ? null : ad.getIcon().getDrawable(), ad.getHeadline());
        adView.addView(layout);
        adView.setIconView(iconView);
        adView.setHeadlineView(titleView);
        adView.setNativeAd(ad);
        removeAllViews();
        addView(adView);
    }
}
