/*
 * Launched through the static launch method, which keeps the listener in a static field and sends
 * the ad and its source in the intent. onCreate reads them back, builds the layout, wires the
 * action view to open the browser and log a click, logs an impression, and schedules finish after
 * 60000 ms. onDestroy cancels that timer, logs the close and notifies the listener, then clears
 * it, so each launch is reported closed once. Only one listener is held: a second launch before
 * the first screen closes replaces it.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.adx.ads.view.InterstitialAdViewLayout;
import com.facebook.adx.commons.ad.MonsterAd;

/**
 * Shows one MonsterAd full screen, logs impression, click and close, tells the listener given at
 * launch when it closes, and finishes itself after one minute.
 */
public class BaseFullscreenAdActivity extends Activity {

    private static final String EXTRA_MONSTER_AD = "monster_ad";
    private static final String EXTRA_FROM = "from";

    /**
     * Static and shared by every instance, because the listener cannot travel in the intent.
     */
    private static AdListener adListener;
    private LogAdsEvent logAdsEvent;
    private Handler delayCloseAds = new Handler();
    private Runnable runnableCloseAds = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public static void launch(Context context, MonsterAd monsterAd, From from, AdListener listener) {
        adListener = listener;
        Intent intent = new Intent(context, BaseFullscreenAdActivity.class);
        intent.putExtra(EXTRA_MONSTER_AD, monsterAd);
        intent.putExtra(EXTRA_FROM, from);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Requests full sensor on API 26 exactly, and portrait on every other level.
        setRequestedOrientation(Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = getIntent();
        // Lets the Parcelable MonsterAd be rebuilt with its own class loader.
        intent.setExtrasClassLoader(MonsterAd.class.getClassLoader());
        final MonsterAd monsterAd = intent.getParcelableExtra(EXTRA_MONSTER_AD);
        From from = (From) intent.getSerializableExtra(EXTRA_FROM);
        logAdsEvent = new LogAdsEvent(this, AdNetwork.MY, AdsType.FULL, from, monsterAd.getPackageName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour exists only from API 21. A colour string Color.parseColor
            // cannot read throws here.
            getWindow().setStatusBarColor(Color.parseColor(monsterAd.getColor()));
        }

        InterstitialAdViewLayout monsterFullscreenAdView = new InterstitialAdViewLayout(this);
        monsterFullscreenAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        monsterFullscreenAdView.showAd(monsterAd);

        monsterFullscreenAdView.getAdActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monsterAd.goBrowser(BaseFullscreenAdActivity.this);
                logAdsEvent.logClick();
            }
        });
        setContentView(monsterFullscreenAdView);
        logAdsEvent.logImpression();

        // One minute, after which the runnable finishes the activity.
        delayCloseAds.postDelayed(runnableCloseAds, 60000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the fade to the closing transition as well as the opening one.
        if (isFinishing()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending finish from running after destroy.
        delayCloseAds.removeCallbacks(runnableCloseAds);
        logAdsEvent.logClose();
        if (adListener != null) {
            adListener.onAdClosed();
            // Cleared so a later destroy without a new launch does not report again.
            adListener = null;
        }
        super.onDestroy();
    }
}
