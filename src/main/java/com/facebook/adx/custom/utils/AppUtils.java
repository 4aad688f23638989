/*
 * Decides when a widget's request should show a full-screen ad, using per-placement counters and
 * timestamps kept in AppConfig. When it should, it loads a BaseInterstitialAd and shows it as soon
 * as it loads. Each rule keys its stored value by a fixed prefix plus the placement, so a null
 * placement shares the keys ending in "null".
 */
package com.facebook.adx.custom.utils;

import android.content.Context;

import com.facebook.adx.ads.BaseAdListener;
import com.facebook.adx.ads.BaseInterstitialAd;
import com.facebook.adx.commons.AppConfig;

/**
 * Full-screen ads that XML widgets ask for, counted per placement in the SDK's settings.
 */
public class AppUtils {

    public static void showFullScreenAds(Context context) {
        showFullScreenAds(context, null, 1);
    }

    public static void showFullScreenAds(Context context, String placement) {
        showFullScreenAds(context, placement, 1);
    }

    /** Shows an ad on every level-th call for the placement. */
    public static void showFullScreenAds(Context context, String placement, int level) {
        // The counter is bumped before the test, so with level 3 the 3rd, 6th and 9th calls show.
        // level must be at least 1, since it is the divisor.
        if (count(context, "count_full_screen" + placement) % level == 0) {
            show(context, placement);
        }
    }

    public static void firstTimeAd(Context context, String placement) {
        firstTimeAd(context, placement, 1);
    }

    /** Shows an ad only on the level-th call for the placement, never again. */
    public static void firstTimeAd(Context context, String placement, int level) {
        // The counter keeps growing past level, so the equality holds once: with level 2 only the
        // second call shows.
        if (count(context, "count_first_time" + placement) == level) {
            show(context, placement);
        }
    }

    /** Shows an ad when the last one for the placement is at least the given hours old. */
    public static void showAdByHours(Context context, String placement, int hours) {
        AppConfig config = AppConfig.getInstance(context);
        String key = "last_time_by_hours" + placement;
        // hours * 3600000L is computed in long, so large hour counts do not overflow. The time is
        // stored before the ad loads, so a failed load still waits out the full period.
        if (System.currentTimeMillis() - config.getLong(key, 0L) >= hours * 3600000L) {
            config.putLong(key, System.currentTimeMillis());
            show(context, placement);
        }
    }

    private static int count(Context context, String key) {
        AppConfig config = AppConfig.getInstance(context);
        // An absent key reads as 0, so the first call returns 1.
        int count = config.getInteger(key) + 1;
        config.putInteger(key, count);
        return count;
    }

    private static void show(Context context, String placement) {
        final BaseInterstitialAd interstitialAd = new BaseInterstitialAd(context, placement);
        interstitialAd.setBaseAdListener(new BaseAdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads; errors, opening and closing get no
                // handling.
                interstitialAd.showAd();
            }

            @Override
            public void onAdError() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        interstitialAd.loadAd();
    }
}
