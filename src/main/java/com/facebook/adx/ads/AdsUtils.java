/*
 * Static ad helpers. rewardVideo shows the shared reward ad only if it is already loaded.
 * showFullScreenAds loads a new interstitial on each call; once loaded it shows a loading dialog,
 * shows the ad one second later, dismisses the dialog after the ad opens or closes, and passes
 * each event to an optional listener. checkPermission reports whether fine location is granted.
 */
package com.facebook.adx.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;

public class AdsUtils {
    public static void rewardVideo(Context context, RewardAdsHelper.OnRewardLoadListener onRewardLoadListener) {
        LogUtils.log("#Reward Video");

        RewardAdsHelper rewardAdsHelper = RewardAdsHelper.getInstance(context);
        // The listener is registered before the loaded check, whether or not anything is shown.
        rewardAdsHelper.setOnRewardLoadListener(onRewardLoadListener);
        if (rewardAdsHelper.isLoaded()) {
            rewardAdsHelper.showRewardVideo();
        }else {
            // When the reward ad is not ready nothing is shown; the case is only logged.
            Log.wtf("Reward","not load");
        }
    }
    /**
     * show ads full screen
     */
    public static void showFullScreenAds(Activity activity) {
        showFullScreenAds(activity, null);
    }

    /**
     * show ads full screen, forwarding ad events to the given listener
     */
    public static void showFullScreenAds(Activity activity, BaseAdListener onAdListener) {
        // With ads removed nothing loads and the listener gets no callback at all.
        if (!AppConfig.getInstance(activity).isRemoveAds()) {
            final LoadingAdsDialog loadingAdsDialog = new LoadingAdsDialog(activity);
            // No interstitial is cached; every call starts a new load.
            final BaseInterstitialAd interstitialAd = new BaseInterstitialAd(activity);
            interstitialAd.setBaseAdListener(new BaseAdListener() {
                @Override
                public void onAdLoaded() {
                    // isDestroyed() needs API 17+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // Below API 17 the outer check fails, so the dialog, the ad and the loaded
                        // callback are all skipped.
                        if (!activity.isDestroyed()) {
                            loadingAdsDialog.show();
                            loadingAdsDialog.setCancelable(true);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The ad shows one second after the loading dialog appears.
                                    interstitialAd.showAd();
                                }
                            }, 1000);
                            /// callback
                            if (onAdListener != null) {
                                // The loaded event is passed on only when the activity is still
                                // alive.
                                onAdListener.onAdLoaded();
                            }
                        }
                    }
                }

                @Override
                public void onAdError() {
                    if (onAdListener != null) {
                        onAdListener.onAdError();
                    }
                }

                @Override
                public void onAdOpened() {
                    if (onAdListener != null) {
                        onAdListener.onAdOpened();
                    }
                    // close loading dialog
                    Handler handler = new Handler();
                    // The dialog stays 500 ms after the ad opens, then closes if the activity
                    // still exists.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (!activity.isDestroyed()) {
                                    loadingAdsDialog.dismiss();
                                }
                            }
                        }
                    }, 500);

                }

                @Override
                public void onAdClosed() {
                    if (onAdListener != null) {
                        onAdListener.onAdClosed();
                    }
                    // dismiss loading dialog
                    if (loadingAdsDialog.isShowing()) {
                        // isDestroyed() needs API 17+
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!activity.isDestroyed()) {
                                // On close the dialog is dismissed at once if it is still up and
                                // the activity is alive.
                                loadingAdsDialog.dismiss();
                            }
                        }
                    }
                }
            });
            interstitialAd.loadAd();
        }
    }

    public static boolean checkPermission(Context context) {
        String locationFine = Manifest.permission.ACCESS_FINE_LOCATION;
        // checkCallingOrSelfPermission grants if either the calling process or this app holds the
        // permission.
        int res = context.checkCallingOrSelfPermission(locationFine);
        return (res == PackageManager.PERMISSION_GRANTED);
    }
}
