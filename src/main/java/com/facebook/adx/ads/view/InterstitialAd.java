/*
 * Wraps an ad loaded by MonsterAdLoader as an interstitial behind the AdWrapper interface. loadAd
 * asks for an ad of type "interstitial" for the given placement id and, on success, keeps it and
 * reports it loaded; failures and load requests are reported to the optional AdListener and to
 * LogAdsEvent. showAd opens BaseFullscreenAdActivity with the kept ad, but only once an ad has
 * loaded and AppConfig does not mark ads as removed.
 */
package com.facebook.adx.ads.view;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.BaseFullscreenAdActivity;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.ad.MonsterAdLoader;

public class InterstitialAd implements AdWrapper {

    private final String TAG = this.getClass().getSimpleName();
    private Context context;
    private String adUnitId;
    /**
     * Null until a load succeeds; isAdLoaded is just this check.
     */
    private MonsterAd monsterAd;
    /**
     * May be null, so every callback checks it before use.
     */
    private AdListener adListener;
    private LogAdsEvent logAdsEvent;
    private From from;

    public InterstitialAd(Context context, String id, AdListener adListener, From from) {
        this.context = context;
        this.adUnitId = id;
        this.adListener = adListener;
        this.from = from;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.MY, AdsType.FULL, from, id);
    }

    /**
     * This constructor leaves the listener null until setAdListener is called.
     */
    public InterstitialAd(Context context, String id, From from) {
        this.context = context;
        this.adUnitId = id;
        this.from = from;
        logAdsEvent = new LogAdsEvent(context, AdNetwork.MY, AdsType.FULL, from, id);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public void loadAd() {
        MonsterAdLoader.Builder builder = new MonsterAdLoader.Builder(context)
                .setOnLoadMonsterAdListener(new MonsterAdLoader.OnLoadMonsterAdListener() {
                    @Override
                    public void onLoadMonsterAdSuccess(MonsterAd monsterAd) {
                        // The ad is stored before onAdLoaded runs, so a listener that calls showAd
                        // from that callback finds it loaded.
                        InterstitialAd.this.monsterAd = monsterAd;
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        logAdsEvent.logRequestSuccess();
                    }

                    @Override
                    public void onLoadMonsterAdFail() {
                        if (adListener != null) {
                            adListener.onAdError();
                        }
                        LogUtils.log("ad fail");
                        logAdsEvent.logError();
                    }
                })
                .setAdType("interstitial").setPlacementId(adUnitId);
        MonsterAdLoader monsterAdLoader = builder.build();
        monsterAdLoader.loadMonsterAd();
        logAdsEvent.logLoad();
    }

    @Override
    public void showAd() {
        // Both a missing ad and removed ads fall into the else branch and log the same message.
        if (isAdLoaded() && !AppConfig.getInstance(context).isRemoveAds()) {
            BaseFullscreenAdActivity.launch(context, monsterAd, from, adListener);
            // onAdOpened fires as soon as launch returns.
            if (adListener != null) {
                adListener.onAdOpened();
            }
        } else {
            LogUtils.log("IAP: Ad Removed!");
        }
    }

    @Override
    public boolean isAdLoaded() {
        // Nothing in this class clears the ad, so once a load succeeds this stays true, including
        // after showAd.
        return monsterAd != null;
    }

    @Override
    public void onDestroy() {

    }
}
