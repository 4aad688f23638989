/*
 * Loads and shows one interstitial by trying wrappers in order. initFromConfig builds the list
 * from the interstitial config, with one wrapper per recognised network weighted by ad_rate,
 * sorted by the manager, and an InterstitialAd appended last even after a parse failure. The
 * object is the AdListener of each wrapper: errors move to the next wrapper, while loaded, opened
 * and closed events pass to baseAdListener. The intended order is construct, setBaseAdListener,
 * loadAd, then showAd once isAdLoaded is true. The constructors build before a listener or source
 * can be set, so those early errors reach nobody, and setFrom only affects lists built later.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.adx.ads.view.InterstitialAd;
import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseInterstitialAd implements AdListener {
    private final String TAG = this.getClass().getSimpleName();

    private Context context;
    private BaseAdListener baseAdListener;
    private AdWrapperManager<AdWrapper> adWrapperManager = new AdWrapperManager<>();

    private From from = From.INAPP;
    private boolean mute = false;
    private boolean autoClose = false;
    private boolean errorAds = false;

    private String mPlacementName;

    private long at;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by showAd when autoClose is on, and removed in onAdClosed. It opens AutoCloseActivity
     * in a cleared task.
     */
    private Runnable mAutoCloseRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(context, AutoCloseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    };

    public BaseInterstitialAd(Context context) {
        this.context = context;
        AppConfig appConfig = AppConfig.getInstance(context);
        initFromConfig(appConfig.getConfigInterstitial());
    }

    public BaseInterstitialAd(Context context, String placementId) {
        this.context = context;
        this.mPlacementName = placementId;
        AppConfig appConfig = AppConfig.getInstance(context);
        initFromConfig(appConfig.getConfigInterstitial());
    }

    public void initFromConfig(String adsString) {
        // Clearing first means an offline or removed-ads return leaves the list empty, which
        // loadAd treats as a cue to rebuild.
        adWrapperManager.clear();
        if (!NetworkUtils.isOnline(context)) {
            if (baseAdListener != null) {
                baseAdListener.onAdError();
            }
            return;
        }
        if (AppConfig.getInstance(context).isRemoveAds()) {
            if (baseAdListener != null) {
                baseAdListener.onAdError();
            }
            return;
        }
        try {
            JSONArray adsArray = AdUtils.getNetworkList(context, mPlacementName, adsString);
            if (adsArray != null) {
                int adsSize = adsArray.length();
                for (int i = 0; i < adsSize; i++) {
                    JSONObject adObject = adsArray.getJSONObject(i);
                    String name = adObject.getString("network");
                    String id = adObject.getString("id");
                    // A missing or non-integer ad_rate gives 0. For example, "30" becomes 30 and
                    // "abc" becomes 0.
                    int adRate = 0;
                    if (adObject.has("ad_rate")) {
                        String adRateStr = adObject.getString("ad_rate");
                        adRate = getPercentOfNetwork(adRateStr);
                    }
                    AdNetwork adNetwork = AdNetwork.getAdNetwork(name);
                    if (adNetwork != null) {
                        adWrapperManager.add(AdNetwork.createInterstitialWrapper(context, adNetwork, id, this, from), adRate);
                    }
                }
                // The fallback is added after this sort, so it takes no part in the ordering.
                adWrapperManager.sort();
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorAds = true;
            if (baseAdListener != null) {
                baseAdListener.onAdError();
            }
        }
        // Added even after an exception or a null network list.
        adWrapperManager.add(new InterstitialAd(context, mPlacementName, this, from));
    }

    private int getPercentOfNetwork(String adRateStr) {
        try {
            return Integer.parseInt(adRateStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setFrom(From from) {
        this.from = from;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setBaseAdListener(BaseAdListener baseAdListener) {
        this.baseAdListener = baseAdListener;
    }

    @Override
    public void onAdLoaded() {
        if (baseAdListener != null) {
            baseAdListener.onAdLoaded();
        }
    }

    @Override
    public void onAdError() {
        LogUtils.log(TAG + " onAdError");
        loadNextAdWrapper();
    }

    @Override
    public void onAdClosed() {
        // Restores the music stream that onAdOpened muted.
        if (mute) {
            unmuteSound();
        }
        // An ad closed by the user cancels the pending forced close.
        mHandler.removeCallbacks(mAutoCloseRunnable);

        if (baseAdListener != null) {
            baseAdListener.onAdClosed();
        }
    }

    @Override
    public void onAdOpened() {
        if (mute) {
            muteSound();
        }
        if (baseAdListener != null) {
            baseAdListener.onAdOpened();
        }
    }

    public void loadAd() {
        if (AppConfig.getInstance(context).isRemoveAds()) {
            return;
        }
        // Without a listener, the error flag is ignored and loading continues.
        if (errorAds && baseAdListener != null) {
            baseAdListener.onAdError();
            return;
        }

        AdWrapper interstitialAdWrapper = adWrapperManager.currentAd();
        if (interstitialAdWrapper == null) {
            // Built offline: the list is built again now, and the listener hears if still offline.
            initFromConfig(AppConfig.getInstance(context).getConfigInterstitial());
            interstitialAdWrapper = adWrapperManager.currentAd();
        }
        if (interstitialAdWrapper != null) {
            interstitialAdWrapper.loadAd();
        }
    }

    public void showAd() {
        AdWrapper adWrapper = adWrapperManager.currentAd();
        if (adWrapper != null && adWrapper.isAdLoaded()) {
            adWrapper.showAd();
            if (autoClose) {
                // 10 × 60 × 1000 = 600000 ms, which is ten minutes after showing.
                mHandler.postDelayed(mAutoCloseRunnable, 10 * 60 * 1000);
            }
        }
    }

    public boolean isAdLoaded() {
        AdWrapper adWrapper = adWrapperManager.currentAd();
        return adWrapper != null && adWrapper.isAdLoaded();
    }

    /**
     * When no wrappers remain, the listener hears onAdError. With no listener, the chain simply
     * stops.
     */
    private void loadNextAdWrapper() {
        if (adWrapperManager.hasNext()) {
            AdWrapper adWrapper = adWrapperManager.nextAd();
            adWrapper.loadAd();
        } else if (baseAdListener != null) {
            baseAdListener.onAdError();
        }
    }

    /**
     * Any failure getting the service or changing the stream is ignored.
     */
    private void unmuteSound() {
        try {
            AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } catch (Exception e) {
        }
    }

    private void muteSound() {
        try {
            AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        } catch (Exception e) {
        }
    }
}
