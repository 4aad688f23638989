/*
 * Loads one ad for a placement through MonsterAdLoader and draws it into a host BaseAdView once it
 * arrives. loadAd stores the host view and builds a loader keyed by the ad size's string form and
 * the unit id. On success the callback stores the ad, notifies the listener and calls showAd; on
 * failure it only reports an error. showAd reads both adView and monsterAd, so it only works after
 * a successful load.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.view.View;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.NativeWrapper;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.ad.MonsterAdLoader;

public class NativeAd extends NativeWrapper {
    private MonsterAd monsterAd;
    private BaseAdView adView;
    /**
     * Kept here because loadAd passes adSize.toString() to the loader as the ad type.
     */
    private AdSize adSize;

    public NativeAd(Context context, String unitId, AdListener adListener, AdSize adSize) {
        super(context, unitId, adListener, adSize);
        this.adSize = adSize;
    }

    @Override
    public void init() {
    }

    @Override
    public void loadAd(BaseAdView wrapperView) {
        this.adView = wrapperView;

        MonsterAdLoader monsterAdLoader = new MonsterAdLoader.Builder(getContext())
                .setOnLoadMonsterAdListener(new MonsterAdLoader.OnLoadMonsterAdListener() {
                    @Override
                    public void onLoadMonsterAdSuccess(MonsterAd monsterAd) {
                        NativeAd.this.monsterAd = monsterAd;

                        if (getAdListener() != null)
                            getAdListener().onAdLoaded();

                        // Shown straight away, after onAdLoaded, so listeners see loaded before
                        // opened.
                        showAd();
                    }

                    @Override
                    public void onLoadMonsterAdFail() {
                        if (getAdListener() != null)
                            getAdListener().onAdError();
                    }
                }).setAdType(adSize.toString())
                .setPlacementId(getUnitId())
                .build();

        monsterAdLoader.loadMonsterAd();
    }

    @Override
    public void showAd() {
        // The shimmer is stopped before the view is shown, so the placeholder does not keep
        // animating next to the real ad.
        if (adView.placeholder != null) adView.placeholder.stopShimmer();

        adView.setVisibility(View.VISIBLE);
        adView.showAd(monsterAd);
        // A click anywhere on the host view goes to the loaded ad, which opens its target in a
        // browser.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monsterAd.goBrowser(getContext());
            }
        });
        if (getAdListener() != null)
            getAdListener().onAdOpened();
    }
}
