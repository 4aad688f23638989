/*
 * Shows a full Facebook native ad, with media, icon and text, inside a caller-supplied BaseAdView.
 * init creates the NativeAd and its listener, and loadAd keeps the target view and issues a
 * request. onAdLoaded then calls showAd, which swaps the cover and icon placeholders for SDK views
 * and fills the texts. It also registers the clickable views, adds the AdChoices badge, starts a
 * countdown when the view supports one and ends the view's loading state. Listener callbacks
 * forward to the optional AdListener and record LogAdsEvent events.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.MediaView1x2;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.ads.view.Countdown;
import com.facebook.adx.commons.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeWrapper extends NativeWrapper {
    private NativeAd nativeAd;
    private final String TAG = getClass().getSimpleName();
    private BaseAdView adView;
    private LogAdsEvent logAdsEvent;

    public FacebookNativeWrapper(Context context, String unitId, AdListener adListener,
                                 AdSize adSize) {
        super(context, unitId, adListener, adSize);
        logAdsEvent = new LogAdsEvent(context, AdNetwork.FB, AdsType.NATIVE, From.INAPP, unitId);
    }

    @Override
    public void init() {
        // Called from the NativeWrapper constructor before this class's field initializers run, so
        // nativeAd must keep no initializer or this assignment would be overwritten with null.
        nativeAd = new NativeAd(getContext(), getUnitId());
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
                LogUtils.log("Facebook Native Large error: "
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
        // There is no isAdLoaded check here, unlike the banner wrapper, so each call starts a new
        // request.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        logAdsEvent.logLoad();
    }

    @Override
    public void showAd() {
        adView.setVisibility(View.VISIBLE);

        View cover = adView.getAdCoverView();
        // Both swaps happen before the null check below, so a layout missing one placeholder still
        // has the other one replaced, while the view stays visible.
        AdIconView adIconView = replaceWithAdIconView(adView.getAdIconView());
        MediaView mediaView = replaceWithMediaView(cover);

        // Without both an icon and a media view, the ad is neither filled nor registered, and
        // stopLoading is skipped.
        if (adIconView == null || mediaView == null) return;

        if (adView.getAdTitleView() != null)
            adView.getAdTitleView().setText(nativeAd.getAdHeadline());
        if (adView.getAdActionView() != null)
            adView.getAdActionView().setText(nativeAd.getAdCallToAction());
        if (adView.getAdDescriptionView() != null)
            adView.getAdDescriptionView().setText(nativeAd.getAdBodyText());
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
        // The rating view is also made clickable when the layout provides one.
        if (adView.getAdRating() != null)
            clickableViews.add(adView.getAdRating());

        nativeAd.unregisterView();
        // The media view and icon are passed to the SDK apart from the clickable list; the
        // unregisterView call just before drops views bound by an earlier show.
        nativeAd.registerViewForInteraction(this.adView, mediaView, adIconView, clickableViews);

        // Needs adView to sit in a ViewGroup parent; a null parent throws here.
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        ((ViewGroup) adView.getParent()).addView(adChoicesView);

        // Only views implementing Countdown start a timer; other BaseAdView types skip this step.
        if (adView instanceof Countdown) ((Countdown) adView).startCountdown();

        // Reached only on the full path, after registration and the badge.
        adView.stopLoading();
    }

    private AdIconView replaceWithAdIconView(View v) {
        if (v == null) return null;

        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(v);
            AdIconView createdView = new AdIconView(getContext());
            createdView.setId(v.getId());
            createdView.setLayoutParams(v.getLayoutParams());
            parent.removeView(v);
            parent.addView(createdView, index);

            return createdView;
        }
        return null;
    }

    /**
     * Does the same swap as replaceWithAdIconView, keeping index, id and layout params, but
     * creates a MediaView1x2. A detached cover is logged and yields null, which makes showAd
     * return early.
     */
    private MediaView replaceWithMediaView(View v) {
        if (v == null) return null;

        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(v);
            MediaView createdView;
            createdView = new MediaView1x2(getContext());
            createdView.setId(v.getId());
            createdView.setLayoutParams(v.getLayoutParams());
            parent.removeView(v);
            parent.addView(createdView, index);
            return createdView;
        }
        LogUtils.log("Cannot replace mediaview");
        return null;
    }
}
