/*
 * Shows the single icon ad of NativeIconAdLoader inside a given card and keeps a title view in
 * step with it. The loader's container is put into the card, filling it. The title comes from the
 * loader right away if its ad is ready, or from the loaded callback after a request.
 */
package com.camera.com.adslib.locads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.camera.com.adslib.nativead.NativeAdView;

import unnamed.NativeAdViewListener;
import unnamed.NativeIconAdLoader;

/**
 * Puts the shared icon ad into a card of the home screen, with the ad's title under it.
 */
public class IconAdManager2 {
    public static IconAdManager2 instance;

    public static IconAdManager2 instance() {
        if (instance == null) instance = new IconAdManager2();
        return instance;
    }

    public void handleConfigViewForCardView(FrameLayout container, final TextView titleView) {
        final NativeIconAdLoader loader = NativeIconAdLoader.getInstance();
        // The card's context must be an Activity, or the cast throws.
        FrameLayout adContainer = loader.getOrCreateContainer((Activity) container.getContext());
        container.removeAllViews();
        container.addView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The loader holds one listener, so each call takes over from the card handled before it.
        // Only the latest title view receives later titles.
        loader.setAdListener(new NativeAdViewListener() {
            @Override
            public void onViewAdLoaded(NativeAdView adView) {
                titleView.setText(loader.getTitle());
            }

            @Override
            public void onViewAdFailedToLoad(String adType, NativeAdView adView) {
            }

            @Override
            public void onViewAdClicked(NativeAdView adView) {
            }

            @Override
            public void onViewAdClosed(NativeAdView adView) {
            }
        });
        if (loader.isAdReady()) {
            titleView.setText(loader.getTitle());
        } else {
            loader.requestAd();
        }
    }
}
