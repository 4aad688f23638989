/*
 * Singleton that reads the same activity-ad JSON config but keeps only entries whose type is
 * "action", keyed by name, each with a persisted last-ad time. loadAds preloads one interstitial,
 * and showAdsIfMatchAction shows it for a named action when that action's minimum gap has passed,
 * ads are not removed and the ad is loaded, then records the time and preloads the next one.
 * loadAds must run before an action is shown while ads are enabled, because showing reads the
 * interstitial field.
 */
package com.facebook.adx.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsHelper {
    private final String TAG = getClass().getSimpleName();
    private static AdsHelper adsHelper;
    private Map<String, ActionAdsConfig> actionsShowAds = new HashMap<>();
    private BaseInterstitialAd interstitialAd;
    private Context context;

    private AdsHelper(Context context) {
        // The application context is kept because the singleton lives longer than any activity.
        this.context = context.getApplicationContext();
        try {
            String configActivitiesAd = AppConfig.getInstance(context).getConfigActivityAd();
            LogUtils.log(configActivitiesAd);
            JSONArray configActivitiesAds = new JSONArray(configActivitiesAd);
            int numberItem = configActivitiesAds.length();
            for (int i = 0; i < numberItem; i++) {
                JSONObject item = configActivitiesAds.getJSONObject(i);

                String name = item.getString("name");
                long minTime = item.getLong("min_time");
                // Entries with no type or another type are skipped; as elsewhere, a parse error
                // ends parsing in the empty catch.
                if (item.has("type") && item.getString("type").equals("action")) {
                    ActionAdsConfig activityAdsConfig = new ActionAdsConfig(name, minTime);
                    this.actionsShowAds.put(name, activityAdsConfig);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Synchronized lazy creation; the first caller's context is used.
     */
    public static synchronized AdsHelper getInstance(Context context) {
        if (adsHelper == null) {
            adsHelper = new AdsHelper(context);
        }
        return adsHelper;
    }

    public void loadAds() {
        if (actionsShowAds != null && !AppConfig.getInstance(context).isRemoveAds()) {
            // Each call builds a new interstitial and replaces the previous reference.
            interstitialAd = new BaseInterstitialAd(context);
            interstitialAd.setMute(false);
            interstitialAd.setAutoClose(false);
            // The callbacks do nothing; readiness is checked later through isAdLoaded.
            interstitialAd.setBaseAdListener(new BaseAdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdError() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdOpened() {

                }
            });
            interstitialAd.loadAd();
        }
    }

    /**
     * show ads
     *
     * @param activity activity the action happened in; the loading dialog shows over its window
     * @param action action in app to show ads
     */
    public void showAdsIfMatchAction(Activity activity, String action) {
        ActionAdsConfig actionAdsConfig = actionsShowAds.get(action);
        if (actionAdsConfig != null && matchTime(actionAdsConfig)) {
            // isRemoveAds is checked first, so the interstitial field is read only when ads are
            // enabled.
            if (!AppConfig.getInstance(context).isRemoveAds() && interstitialAd.isAdLoaded()) {
                final LoadingAdsDialog loadingAdsDialog = new LoadingAdsDialog(activity);
                loadingAdsDialog.show();
                // The no-argument Handler binds to the calling thread's looper, so this must run
                // on a looper thread, usually the main one.
                Handler handler = new Handler();
                // Timeline: the dialog appears now, the ad shows at 500 ms with the time saved and
                // a new ad loading, and the dialog is dismissed at 1000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.showAd();
                        actionAdsConfig.saveLastTimeShowAd();
                        loadAds();
                        loadingAdsDialog.setCancelable(true);
                    }
                }, 500);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingAdsDialog.dismiss();
                    }
                }, 1000);
            }
        }
    }

    private boolean matchTime(ActionAdsConfig actionAdsConfig) {
        // Times are in milliseconds; with min_time 60000 and last show at 100000, the action first
        // matches at 160001, since the comparison is strict.
        return System.currentTimeMillis() - actionAdsConfig.lastTimeShowAds > actionAdsConfig.minTime;
    }

    private class ActionAdsConfig {
        public String name;
        public long minTime;
        public long lastTimeShowAds;
        /**
         * A different prefix from BaseAppLifecycle's key, so action timestamps are stored apart
         * from activity ones.
         */
        private final String KEY_LAST_TIME_SHOW_AD = "last_time_show_ad_action";

        public ActionAdsConfig(String name, long minTime) {
            this.name = name;
            this.minTime = minTime;
            this.lastTimeShowAds = AppConfig.getInstance(context).getLong(KEY_LAST_TIME_SHOW_AD + name, 0);
        }

        public void saveLastTimeShowAd() {
            lastTimeShowAds = System.currentTimeMillis();
            AppConfig.getInstance(context).putLong(KEY_LAST_TIME_SHOW_AD + name, lastTimeShowAds);
        }
    }
}
