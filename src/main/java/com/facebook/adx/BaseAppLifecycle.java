/*
 * Counts app launches in persisted config and parses the activity-ad JSON config into one
 * ActivityAdsConfig per entry, keyed by entry name. As an activity lifecycle listener it acts only
 * when an activity is created, passing it to UpdateAppActivity.launchIfMatchCondition; every other
 * callback is empty. Each config entry loads and saves its own last-ad time in AppConfig under a
 * key that ends with the entry name.
 */
package com.facebook.adx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.update.UpdateAppActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseAppLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * AppConfig key holding how many times this object has been built, which the constructor
     * treats as the launch count.
     */
    private final String KEY_NUMBER_LAUNCH_APP = "number_launch_app";

    private final String TAG = getClass().getSimpleName();
    private Map<String, ActivityAdsConfig> activities = new HashMap<>();
    private String launchActivity;
    private Context context;

    public BaseAppLifecycle(Context context) {
        this.context = context;
        AppConfig appConfig = AppConfig.getInstance(context);
        int launchCount = appConfig.getInteger(KEY_NUMBER_LAUNCH_APP);
        // Read then write back plus one, so each construction adds exactly one launch.
        appConfig.putInteger(KEY_NUMBER_LAUNCH_APP, launchCount + 1);
        try {
            String configActivitiesAd = AppConfig.getInstance(context).getConfigActivityAd();
            LogUtils.log(configActivitiesAd);
            // The config must be a JSON array of objects; a parse error or a missing name,
            // min_time or activity_action throws into the empty catch, which keeps the entries
            // already added and drops the rest.
            JSONArray configActivitiesAds = new JSONArray(configActivitiesAd);
            int numberItem = configActivitiesAds.length();
            for (int i = 0; i < numberItem; i++) {
                JSONObject item = configActivitiesAds.getJSONObject(i);

                String name = item.getString("name");
                long minTime = item.getLong("min_time");
                String activityAction = item.getString("activity_action");
                // show_ads_after_number_launch is optional and stays 0 when absent.
                int showAds = 0;
                if (item.has("show_ads_after_number_launch")) {
                    showAds = item.getInt("show_ads_after_number_launch");
                }
                ActivityAdsConfig activityAdsConfig = new ActivityAdsConfig(name, minTime, activityAction,showAds);
                // A repeated name replaces the earlier entry with the same name.
                this.activities.put(name, activityAdsConfig);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs for every activity the application creates.
        UpdateAppActivity.launchIfMatchCondition(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    /**
     * Per-entry ad settings. The inner class reads the outer context to reach AppConfig.
     */
    private class ActivityAdsConfig {
        public String name;
        public long minTime;
        public String activityAction;
        public long lastTimeShowAds;
        int showAdsAfterNumberLaunch;
        private final String KEY_LAST_TIME_SHOW_AD = "last_time_show_ad";

        public ActivityAdsConfig(String name, long minTime, String activityAction,int showAdsAfterNumberLaunch) {
            this.name = name;
            this.minTime = minTime;
            this.activityAction = activityAction;
            // Appending the name gives each entry its own stored timestamp; 0 is used when none
            // was saved.
            this.lastTimeShowAds = AppConfig.getInstance(context).getLong(KEY_LAST_TIME_SHOW_AD + name, 0);
            this.showAdsAfterNumberLaunch = showAdsAfterNumberLaunch;
        }

        /**
         * Keeps memory and storage in step by saving the same current time to both.
         */
        public void saveLastTimeShowAd() {
            lastTimeShowAds = System.currentTimeMillis();
            AppConfig.getInstance(context).putLong(KEY_LAST_TIME_SHOW_AD + name, lastTimeShowAds);
        }
    }
}
