/*
 * Hosts a banner ad in a LinearLayout. init picks a concrete BaseAdView layout for the current
 * AdSize. loadAd asks MonsterAdLoader for an ad of that size, with this view as the callback, and
 * the success callback attaches the layout and shows the ad. The loaded MonsterAd is the shared
 * state: isReady and showAd depend on it, and the fail callback clears it and empties the view.
 * Each step is reported to an optional MonsterAdListener and to a LogAdsEvent logger, which init
 * recreates whenever the layout is rebuilt.
 */
package com.facebook.adx.ads.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.AdNetwork;
import com.facebook.adx.ads.AdsType;
import com.facebook.adx.ads.From;
import com.facebook.adx.ads.LogAdsEvent;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.ad.MonsterAdListener;
import com.facebook.adx.commons.ad.MonsterAdLoader;

/**
 *  AdView
 */

public class AdView extends LinearLayout implements MonsterAdLoader.OnLoadMonsterAdListener, BannerAdWrapper {
    private final String TAG = getClass().getSimpleName();

    private String mPlacementId;
    private MonsterAd mMonsterAd;
    private MonsterAdListener mMonsterAdListener;
    private AdSize mAdSize = AdSize.LARGER;
    private BaseAdView baseAdView;


    private LogAdsEvent logAdsEvent;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * adUnitId is stored before init() so the event logger created there receives it. The other
     * constructors leave it and the listener, which hears a failed load, null.
     */
    public AdView(Context context, AdSize adSize, String adUnitId, AdListener adListener) {
        super(context);
        this.adUnitId = adUnitId;
        this.adListener = adListener;
        this.mAdSize = adSize;
        init();
    }

    /**
     * Rebuilds only when the size actually changes. removeAllViews detaches any ad on screen, and
     * init builds a new layout and logger without attaching them, so nothing shows until the next
     * successful load adds the layout.
     */
    public void setAdSize(final AdSize adSize) {
        if (adSize != mAdSize) {
            mAdSize = adSize;
            removeAllViews();
            init();
        }
    }

    protected AdSize getAdSize() {
        return mAdSize;
    }

    /**
     * Builds the layout for mAdSize without attaching it. Any size not listed here, including
     * null, falls back to AdViewSmall; for null, loadAd asks for a SMALL ad too.
     */
    protected void init() {
        logAdsEvent = new LogAdsEvent(getContext(), AdNetwork.MY, AdsType.BANNER, From.INAPP, adUnitId);
        if (mAdSize == AdSize.LARGER) {
            baseAdView = new AdViewLarge(getContext());
        } else if (mAdSize == AdSize.MEDIUM) {
            baseAdView = new AdViewLargeNoIcon(getContext());
        } else if (mAdSize == AdSize.SIMPLE) {
            baseAdView = new AdViewSimple(getContext());
        } else if (mAdSize == AdSize.ICON) {
            baseAdView = new AdViewIcon(getContext());
        } else {
            baseAdView = new AdViewSmall(getContext());
        }


    }

    /**
     * These delegate to whichever layout init built last; after setAdSize rebuilds, earlier
     * colours are not copied to the new layout.
     */
    public void setAdBackgroundColor(int color) {
        baseAdView.setAdBackgroundColor(color);
    }

    public void setTextColor(int color) {
        baseAdView.setTextColor(color);
    }

    @Override
    public View getAdView() {
        return this;
    }


    @Override
    public void loadAd() {
        Log.wtf(TAG, "loadAd");
        // The loader reports back through onLoadMonsterAdSuccess or onLoadMonsterAdFail because
        // this view is registered as its listener.
        MonsterAdLoader monsterLoader = new MonsterAdLoader.Builder(getContext())
                .setOnLoadMonsterAdListener(this)
                .setAdType((mAdSize != null ? mAdSize : AdSize.SMALL).toString())
                .setPlacementId(mPlacementId)
                .build();
        monsterLoader.loadMonsterAd();
        logAdsEvent.logLoad();
    }

    /**
     * Unlike setAdSize, this only records the size. The layout init built stays in place, while
     * loadAd requests an ad of the new size.
     */
    @Override
    public void setAdsize(AdSize adsize) {
        this.mAdSize = adsize;
    }


    /**
     * Does nothing until an ad has loaded. Open and impression are logged on every call that
     * passes this check, so each extra call counts again.
     */
    public void showAd() {
        if (isReady()) {
            this.setVisibility(VISIBLE);
            // The click handler sits on the AdView itself and opens the ad's link through an
            // ACTION_VIEW intent, so the system browser or another matching app handles it.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.wtf(TAG, "click");
                    if (mMonsterAdListener != null) {
                        mMonsterAdListener.onAdClicked();
                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mMonsterAd.getLink()));
                    getContext().startActivity(browserIntent);
                    logAdsEvent.logClick();
                }
            });
            baseAdView.showAd(mMonsterAd);
            if (mMonsterAdListener != null) {
                mMonsterAdListener.onAdOpened();
            }
            logAdsEvent.logOpen();
            logAdsEvent.logImpression();
        }
    }

    public boolean isReady() {
        return mMonsterAd != null;
    }

    public void setMonsterAdListener(MonsterAdListener listener) {
        mMonsterAdListener = listener;
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }


    @Override
    public void onLoadMonsterAdSuccess(MonsterAd monsterAd) {
        // The ad must be stored before showAd runs, because showAd returns early while mMonsterAd
        // is null.
        mMonsterAd = monsterAd;
        if (mMonsterAdListener != null) {
            mMonsterAdListener.onAdLoaded();
        }
        logAdsEvent.logRequestSuccess();
        // Removing first lets a second success re-add the same baseAdView. Adding a view that
        // still has a parent throws IllegalStateException.
        removeAllViews();
        addView(baseAdView);
        showAd();


    }

    @Override
    public void onLoadMonsterAdFail() {
        // Clearing the ad makes isReady false, so a later showAd does nothing. removeAllViews
        // takes the previous ad off screen.
        mMonsterAd = null;
        if (mMonsterAdListener != null) {
            mMonsterAdListener.onAdFailedToLoad();
        }
        logAdsEvent.logError();
        removeAllViews();
        if (adListener != null) {
            adListener.onAdError();
        }
    }


}
