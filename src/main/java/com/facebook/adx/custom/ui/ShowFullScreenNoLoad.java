package com.facebook.adx.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.adx.ads.BaseAdListener;
import com.facebook.adx.ads.BaseInterstitialAd;

/**
 * Loads an interstitial for the placement in android:tag and shows it as soon as it is loaded.
 */
public class ShowFullScreenNoLoad extends View {

    public ShowFullScreenNoLoad(Context context) {
        super(context);
    }

    public ShowFullScreenNoLoad(Context context, AttributeSet attrs) {
        super(context, attrs);

        String placementName = (String) this.getTag();
        String level= (String) this.getContentDescription();

        // The level only gates the call; its value is not passed on. A level of 0 or less loads
        // nothing.
        if(level != null){
            int nLevel= Integer.parseInt(level);
            if(nLevel > 0){
                showFullScreen(context, placementName);
            }
        }else if(placementName != null){
            showFullScreen(context, placementName);
        }else{
            // Without a tag, the interstitial is created with a null placement.
            showFullScreen(context, null);
        }
        this.setVisibility(GONE); //Không cần hiện thị component

    }

    /**
     * Creates a new interstitial on every call. It is shown as soon as it loads, and errors or
     * closing are ignored.
     */
    private void showFullScreen(Context context, String placementName) {
        final BaseInterstitialAd monsterInterstitialAd = new BaseInterstitialAd(context, placementName);
        monsterInterstitialAd.setBaseAdListener(new BaseAdListener() {
            /**
             * An Error occurred loading the Ad
             */
            @Override
            public void onAdError() {
            }

            /**
             * Invoked after the ad was closed
             */
            @Override
            public void onAdClosed() {
            }

            /**
             * Invoked after the ad has been opened
             */
            @Override
            public void onAdOpened() {
            }

            /**
             * Invoked after the ad finished loading
             */
            @Override
            public void onAdLoaded() {
                monsterInterstitialAd.showAd();
            }
        });

        // The listener is set before loadAd so that a load finishing right away still reaches
        // onAdLoaded.
        monsterInterstitialAd.loadAd();
    }
}
