/*
 * Loads a Google unified native ad and binds it into a caller-supplied BaseAdView. loadAd stores
 * the target view, optionally registers a test device, and builds an AdLoader whose load callback
 * keeps the new ad and calls showAd. showAd detaches the view, swaps placeholders for SDK views,
 * and wraps the view in a UnifiedNativeAdView that it puts back into the same parent. It then
 * copies each asset the ad provides into the matching child view and hands the ad to the wrapper.
 * The loaded ad is shared between the callback and showAd through a field, and each later load
 * destroys the previous ad.
 */
package com.facebook.adx.ads.wrapper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdmobMediaView1x2;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.AdsUtils;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.view.BaseAdView;
import com.facebook.adx.ads.view.Countdown;
import com.facebook.adx.ads.view.GradientBackground;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.store.SquareImageView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Arrays;

public class AdmobNativeWrapper extends NativeWrapper {
    private final String TAG = getClass().getSimpleName();
    /**
     * Target view set by each loadAd call and read by showAd; showAd needs it to be non-null.
     */
    private BaseAdView adView;

    private Context context;
    private LogAdsEvent logAdsEvent;

    public AdmobNativeWrapper(Context context, String unitId, AdListener listener, AdSize adsize) {
        super(context, unitId, listener, adsize);
        this.context = context;
        // Events are tagged with network ADX, type NATIVE, source INAPP and this unit id.
        logAdsEvent = new LogAdsEvent(context, AdNetwork.ADX, AdsType.NATIVE, From.INAPP, unitId);
    }

    @Override
    public void init() {
    }

    /**
     * Most recent loaded ad, written by the load callback and read by showAd while binding.
     */
    private UnifiedNativeAd unifiedNativeAd;

    @Override
    public void loadAd(BaseAdView adView) {
        this.adView = adView;
        // An empty stored value means no test device is configured, and both test-device steps in
        // this method are skipped.
        String test = AppConfig.getInstance(getContext()).getString("test_device","");
        if(!test.isEmpty()) {
            LogUtils.log("##Test Device: "+test);
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList(test))
                    .build();
            // setRequestConfiguration is process-wide in the Mobile Ads SDK, so the test device id
            // applies to later requests from any wrapper.
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
        AdLoader adLoader = new AdLoader.Builder(getContext(), getUnitId()).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.wtf(TAG, "onUnifiedNativeAdLoaded");
                // The ad of an earlier load is destroyed before the new one replaces it.
                if (AdmobNativeWrapper.this.unifiedNativeAd != null) {
                    AdmobNativeWrapper.this.unifiedNativeAd.destroy();
                }
                // The field is set before showAd runs, because showAd reads the ad from it rather
                // than from a parameter.
                AdmobNativeWrapper.this.unifiedNativeAd = unifiedNativeAd;
                showAd();
            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                if (getAdListener() != null)
                    getAdListener().onAdError();
                logAdsEvent.logError(i);
                Log.wtf(TAG, "onAdFailedToLoad " + "Code: " + i + " - " + getUnitId());
            }

            @Override
            public void onAdClicked() {
                logAdsEvent.logClick();
            }

            // An impression is forwarded to the caller as onAdOpened and logged as the impression
            // event.
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (getAdListener() != null)
                    getAdListener().onAdOpened();
                logAdsEvent.logImpression();
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build())
                .build();
        AdRequest.Builder builder = new AdRequest.Builder();
        try {
            if (AdsUtils.checkPermission(context)) {
                LogUtils.log("Admob with location");
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                builder.setLocation(location);
                // Any non-null stored keyword string is split on commas, e.g. "a,b" adds "a" and
                // "b"; a value with no comma is added whole.
                if (AppConfig.getInstance(context).getString("keyword", null) != null) {
                    String keyword = AppConfig.getInstance(context).getString("keyword", null);
                    if (keyword.contains(",")) {
                        String[] arr = keyword.split(",");
                        for (String key : arr) {
                            builder.addKeyword(key);
                        }
                    } else {
                        builder.addKeyword(keyword);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!test.isEmpty()){
            builder.addTestDevice(test);
        }
        adLoader.loadAd(builder.build());
    }

    @Override
    public void showAd() {
        // The load event is logged here, when a loaded ad is shown, not when the request is sent.
        logAdsEvent.logLoad();
        adView.setVisibility(View.VISIBLE);
        // The view is detached so it can be re-added inside a UnifiedNativeAdView under the same
        // parent; the wrapper is appended with addView, so it goes after the parent's other
        // children.
        ViewGroup viewGroup = (ViewGroup) adView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(adView);
        }

        // Replaced before wrapping so the MediaView sits where the cover placeholder was, with its
        // id and layout params.
        MediaView mediaView = replaceWithMediaView(adView.getAdCoverView());

        // When the view had no parent, no wrapper is built and no ad content is bound; the view is
        // only made visible.
        if (viewGroup != null) {
            UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(getContext());
            unifiedNativeAdView.addView(adView);

            if (mediaView != null)
                unifiedNativeAdView.setMediaView(mediaView);

            viewGroup.addView(unifiedNativeAdView);


            //Bind headline
            if (adView.getAdTitleView() != null) {
                TextView headline = adView.getAdTitleView();
                headline.setText(unifiedNativeAd.getHeadline());
                unifiedNativeAdView.setHeadlineView(headline);
            }


            //Bind description
            if (adView.getAdDescriptionView() != null) {
                unifiedNativeAdView.setBodyView(adView.getAdDescriptionView());
                adView.getAdDescriptionView().setText(unifiedNativeAd.getBody());
            }

            //Bind call to action
            if (adView.getAdActionView() != null) {
                TextView buttonTextView = adView.getAdActionView();
                buttonTextView.setText(unifiedNativeAd.getCallToAction());
                unifiedNativeAdView.setCallToActionView(buttonTextView);
            }


            //Bind icon
            if (adView.getAdIconView() != null) {
                // A missing icon hides the icon placeholder instead of leaving it empty.
                if (unifiedNativeAd.getIcon() != null) {
                    // The placeholder is swapped for a SquareImageView at the same index; if the
                    // placeholder has no parent, null comes back and the icon is skipped.
                    ImageView imageView = replaceWithAdIconView(adView.getAdIconView());
                    if (imageView != null) {
                        imageView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        unifiedNativeAdView.setIconView(imageView);
                    }
                } else {
                    adView.getAdIconView().setVisibility(View.GONE);
                }

            }

            //Bind Star Rating
            if (adView.getAdRating() != null) {
                Double starRating = unifiedNativeAd.getStarRating();
                // A null rating hides the rating view; otherwise the Double is narrowed to float
                // for the rating view.
                if (starRating == null) {
                    adView.getAdRating().setVisibility(View.GONE);
                } else {
                    adView.getAdRating().setRating(starRating.floatValue());
                }

            }

            //Bind Advertiser
            if (adView.getAdvertiserView() != null && unifiedNativeAd.getAdvertiser() != null) {
                adView.getAdvertiserView().setText(unifiedNativeAd.getAdvertiser());
                unifiedNativeAdView.setAdvertiserView(adView.getAdvertiserView());
            }

            //Bind Store
            if (adView.getStoreView() != null) {
                // Only visibility depends on the store value; no store text is set here.
                adView.getStoreView().setVisibility(unifiedNativeAd.getStore() != null ? View.VISIBLE : View.GONE);
            }

            // The ad is attached after all asset views are registered, so the wrapper knows every
            // view it should track.
            unifiedNativeAdView.setNativeAd(unifiedNativeAd);

            if (adView instanceof Countdown) {
                ((Countdown) adView).startCountdown();
            }
            if (adView instanceof GradientBackground) {
                ((GradientBackground) adView).setBackgroundGradient(0, 0);
            }
            // Called at the end of binding, after the optional countdown and gradient setup.
            adView.stopLoading();
        }
    }

    /**
     * Copies the placeholder's id and layout params onto the new view and inserts it at the
     * placeholder's index, so the layout keeps its position and size.
     */
    private ImageView replaceWithAdIconView(View mediaViewHolder) {
        if (mediaViewHolder == null)
            return null;
        ViewGroup parent = (ViewGroup) mediaViewHolder.getParent();
        if (parent == null) return null;

        int index = parent.indexOfChild(mediaViewHolder);

        ImageView iconView = new SquareImageView(getContext());
        iconView.setId(mediaViewHolder.getId());
        iconView.setLayoutParams(mediaViewHolder.getLayoutParams());

        parent.removeView(mediaViewHolder);
        parent.addView(iconView, index);
        return iconView;
    }

    /**
     * Works like replaceWithAdIconView but creates an AdmobMediaView1x2, and also returns null for
     * a null or detached placeholder.
     */
    private MediaView replaceWithMediaView(View mediaViewHolder) {
        if (mediaViewHolder == null)
            return null;
        ViewGroup parent = (ViewGroup) mediaViewHolder.getParent();
        if (parent == null) return null;

        int index = parent.indexOfChild(mediaViewHolder);

        com.google.android.gms.ads.formats.MediaView mediaView = new AdmobMediaView1x2(getContext());
        mediaView.setId(mediaViewHolder.getId());
        mediaView.setLayoutParams(mediaViewHolder.getLayoutParams());

        parent.removeView(mediaViewHolder);
        parent.addView(mediaView, index);
        return mediaView;
    }
}
