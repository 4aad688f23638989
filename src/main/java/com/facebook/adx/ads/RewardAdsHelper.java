/*
 * Keeps one process-wide rewarded video instance from the Google Mobile Ads SDK. loadRewardVideo
 * picks an AdMob unit id, preferring the "ad_reward" config value over the one found in the
 * interstitial network list. Every SDK callback lands here and is passed to the single registered
 * listener. Closing an ad starts the next load. Each failure raises a counter and retries at once
 * until the counter reaches MAX_LOAD_FAIL, and a successful load resets it.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardAdsHelper implements RewardedVideoAdListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Failures counted since the last successful load; at three, loadRewardVideo stops issuing
     * requests.
     */
    private final int MAX_LOAD_FAIL = 3;
    /**
     * Null until addTestDevice is called; the value is passed to every AdRequest built in
     * loadRewardVideo.
     */
    private String DEBUG_DEVICE = null;
    private int numberLoadFail = 0;
    private Context context;
    private static RewardAdsHelper rewardAdsHelper = null;
    private RewardedVideoAd rewardedVideoAd;
    private RewardAdsHelper.OnRewardLoadListener onRewardLoadListener;

    public interface OnRewardLoadListener {
        void onRewardLoaded();

        void onRewardFailed(int i, int numberLoadFail);

        void onRewardAdOpened();

        void onRewardLeftApp();

        void onRewardAdClosed();

        void onRewarded(RewardItem rewardItem);
    }

    /**
     * Synchronized lazy creation, so only the first caller's context is used to build the shared
     * instance.
     */
    public static synchronized RewardAdsHelper getInstance(Context context) {
        if (rewardAdsHelper == null) {
            rewardAdsHelper = new RewardAdsHelper(context);
        }
        return rewardAdsHelper;
    }

    private RewardAdsHelper(Context context) {
        // The application context is stored so the singleton does not hold on to an activity,
        // although the SDK instance below is fetched with the context that was passed in.
        this.context = context.getApplicationContext();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    public void addTestDevice(String deviceId) {
        this.DEBUG_DEVICE = deviceId;
    }

    /**
     * If several entries are "admob", the last one wins. A JSON error keeps whatever was found
     * before it, and the result becomes the fallback for the "ad_reward" config lookup.
     */
    private String getKeyRewardAd(String strKeys) {
        String keyRewardAds = null;
        try {
            JSONArray jsonPriority = new JSONArray(strKeys);
            for (int i = 0; i < jsonPriority.length(); i++) {
                JSONObject obj = jsonPriority.getJSONObject(i);
                String netWork = obj.getString("network");
                String unitId = obj.getString("id");
                if (netWork.equals("admob")) {
                    keyRewardAds = unitId;
                    LogUtils.log("Reward Video: "+ unitId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppConfig.getInstance(context).getString("ad_reward", keyRewardAds);
    }

    public boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    public void showRewardVideo() {
        rewardedVideoAd.show();
    }

    public void loadRewardVideo() {
        String strKeys = AppConfig.getInstance(context).getConfigInterstitial();
        String keyRewardedAd = getKeyRewardAd(strKeys);
        // For example, after the third failure numberLoadFail is 3, so no request is made. Only
        // onRewardedVideoAdLoaded resets the counter, and it needs a request to fire.
        if (keyRewardedAd != null && numberLoadFail < MAX_LOAD_FAIL) {
            rewardedVideoAd.loadAd(keyRewardedAd,
                    new AdRequest.Builder().addTestDevice(DEBUG_DEVICE).build());
        } else {
            LogUtils.log("null key or fail max " + (keyRewardedAd == null) + " " + numberLoadFail);
        }
    }


    public void setOnRewardLoadListener(RewardAdsHelper.OnRewardLoadListener onRewardLoadListener){
        this.onRewardLoadListener = onRewardLoadListener;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // A success clears the failure count, so the three-try limit applies to consecutive
        // failures.
        numberLoadFail = 0;
        if (onRewardLoadListener != null){
            onRewardLoadListener.onRewardLoaded();
        }
        Log.wtf(TAG, "onRewardedVideoAdLoaded: ");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (onRewardLoadListener != null){
            onRewardLoadListener.onRewardAdOpened();
        }
        Log.wtf(TAG, "onRewardedVideoAdOpened: ");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.wtf(TAG, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The next ad starts loading before the listener hears of the close, so a new rewarded ad
        // is being fetched while the caller reacts.
        loadRewardVideo();
        if (onRewardLoadListener != null){
            onRewardLoadListener.onRewardAdClosed();
        }
        Log.wtf(TAG, "onRewardedVideoAdClosed: ");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (onRewardLoadListener != null){
            onRewardLoadListener.onRewarded(rewardItem);
        }else {
            Log.wtf(TAG, "onRewarded: null listener");
        }
        Log.wtf(TAG, "onRewarded: "+rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (onRewardLoadListener != null){
            onRewardLoadListener.onRewardLeftApp();
        }
        Log.wtf(TAG, "onRewardedVideoAdLeftApplication: ");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.wtf(TAG, "onRewardedVideoAdFailedToLoad: "+i);
        // The counter rises before the retry, so the retry sees the new count. On the third
        // failure it is skipped, and the listener receives 3.
        numberLoadFail++;
        loadRewardVideo();
        if (onRewardLoadListener != null){
            onRewardLoadListener.onRewardFailed(i, numberLoadFail);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.wtf(TAG, "onRewardedVideoCompleted: ");
    }
}
