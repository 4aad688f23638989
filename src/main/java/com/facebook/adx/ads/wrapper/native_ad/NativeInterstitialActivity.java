/*
 * Shows a native ad full screen on a white background, with an InterstitialAdViewLayout set as the
 * custom view that the BaseNativeAdView fills. The ad loads once the view is the content. On an
 * error the activity logs it and closes itself; the other callbacks do nothing. launch uses
 * FLAG_ACTIVITY_NEW_TASK so that any Context can start it.
 */
package com.facebook.adx.ads.wrapper.native_ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.adx.ads.BaseAdListener;
import com.facebook.adx.ads.BaseNativeAdView;
import com.facebook.adx.ads.view.InterstitialAdViewLayout;

public class NativeInterstitialActivity extends Activity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, NativeInterstitialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final BaseNativeAdView baseNativeAdView = new BaseNativeAdView(this);
        baseNativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The custom layout is set before loading, so the loaded ad has a view to fill.
        baseNativeAdView.setCustomAdView(new InterstitialAdViewLayout(this));
        baseNativeAdView.setAdListener(new BaseAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError() {
                // Log.wtf logs at assert level. finish() then closes the screen, so the user is
                // not left on a blank white page.
                Log.wtf("NativeInterstitialActivity", "onAdError");
                finish();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                
            }
        });
        baseNativeAdView.setBackgroundColor(Color.WHITE);
        setContentView(baseNativeAdView);
        // Loading comes last, after the listener is set and the view is shown, so an error
        // reported during loading still reaches finish().
        baseNativeAdView.loadAd();
    }
}
