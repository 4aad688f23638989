/*
 * Shows a Facebook native banner ad inside a BaseAdView supplied by the caller. init builds the
 * NativeBannerAd and its listener, and loadAd stores the target view and requests the ad. The
 * listener's onAdLoaded then calls showAd, which fills the text views, swaps the icon placeholder
 * for the SDK icon view and registers the views for clicks. Each listener callback forwards to the
 * optional AdListener and records the matching LogAdsEvent. loadAd must run before showAd, since
 * showAd reads the adView that loadAd stores.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.commons.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeBannerWrapper extends NativeWrapper {
    private NativeBannerAd nativeAd;
    private BaseAdView adView;
    private LogAdsEvent logAdsEvent;

    public FacebookNativeBannerWrapper(Context context, String unitId, AdListener adListener,
                                       AdSize adSize) {
        super(context, unitId, adListener, adSize);
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.NATIVE, From.INAPP, unitId);
    }

    @Override
    public void init() {
        // Runs from the NativeWrapper constructor, before this class's field initializers and
        // constructor body, so nativeAd must stay without an initializer or the value assigned
        // here would be reset to null.
        nativeAd = new NativeBannerAd(getContext(), getUnitId());
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError error) {
                if (getAdListener() != null)
                    getAdListener().onAdError();
                logAdsEvent.logError(error.getErrorCode());
                LogUtils.log("Facebook Native Banner error: "
                        + getUnitId()
                        + " - Code: "
                        + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (getAdListener() != null)
                    getAdListener().onAdLoaded();
                logAdsEvent.logRequestSuccess();
                showAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
                logAdsEvent.logClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (getAdListener() != null)
                    getAdListener().onAdOpened();
                logAdsEvent.logImpression();
            }
        });
    }

    @Override
    public void loadAd(BaseAdView adView) {
        this.adView = adView;
        // An ad that is already loaded is not requested again, yet the load event is still logged
        // on every call.
        if (!nativeAd.isAdLoaded())
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        logAdsEvent.logLoad();
    }

    @Override
    public void showAd() {
        adView.setVisibility(View.VISIBLE);

        // Null when the layout has no icon view or that view has no parent; the null is then
        // passed on to the SDK registration below.
        AdIconView adIconView = replaceWithAdIconView(adView.getAdIconView());
        if (adView.getAdTitleView() != null)
            adView.getAdTitleView().setText(nativeAd.getAdHeadline());
        if (adView.getAdActionView() != null)
            adView.getAdActionView().setText(nativeAd.getAdCallToAction());
        if (adView.getAdDescriptionView() != null)
            adView.getAdDescriptionView().setText(nativeAd.getAdBodyText());
        // The advertiser text is written only when the ad supplies a name, so otherwise setText is
        // never called.
        if (adView.getAdvertiserView() != null && nativeAd.getAdvertiserName() != null)
            adView.getAdvertiserView().setText(nativeAd.getAdvertiserName());
        if (adView.getStoreView() != null)
            adView.getStoreView().setVisibility(View.GONE);

        List<View> clickableViews = new ArrayList<>();
        if (adView.getAdActionView() != null)
            clickableViews.add(adView.getAdActionView());
        if (adIconView != null)
            clickableViews.add(adIconView);
        if (adView.getAdTitleView() != null)
            clickableViews.add(adView.getAdTitleView());
        if (adView.getAdDescriptionView() != null)
            clickableViews.add(adView.getAdDescriptionView());

        // Releases views bound by an earlier showAd before the current ones are registered.
        nativeAd.unregisterView();
        nativeAd.registerViewForInteraction(adView, adIconView, clickableViews);

        // adView must already be attached to a ViewGroup parent; a null parent throws here.
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        ((ViewGroup) adView.getParent()).addView(adChoicesView);
    }

    /**
     * Puts an AdIconView at the placeholder's child index, with its id and layout params, so
     * sibling order, id lookups and layout rules are kept. For example, a placeholder at index 2
     * is removed and the icon is inserted at index 2. Returns null for a null or detached view.
     */
    private AdIconView replaceWithAdIconView(View v) {
        if (v == null) return null;

        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(v);
            AdIconView adIconView = new AdIconView(getContext());
            adIconView.setId(v.getId());
            adIconView.setLayoutParams(v.getLayoutParams());
            parent.removeView(v);
            parent.addView(adIconView, index);
            return adIconView;
        }
        return null;
    }
}
