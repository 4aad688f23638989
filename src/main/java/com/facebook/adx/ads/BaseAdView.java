/*
 * Shows a banner ad inside a RelativeLayout by trying a list of ad wrappers in order and moving to
 * the next one whenever a wrapper reports an error. The view itself is the AdListener handed to
 * every wrapper, so a failure arrives at onAdError, which advances the list. The list is built
 * from the banner config for the view's placement, with one wrapper per recognised network, then
 * one for AdNetwork.MY, then a plain AdView at the end. When ads are removed the list stays empty.
 * In the layout constructor, the tag gives the placement and the content description gives the
 * size, autoload and colours.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.adx.ads.view.AdView;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseAdView extends RelativeLayout implements AdListener {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Zero means no colour was set. It is read only when wrappers are built, so a later call to
     * setBackgroundColor affects only lists rebuilt afterwards, for example by setAdSize.
     */
    private int backgroundColor = 0;
    private BaseAdListener baseAdListener;
    private AdWrapperManager<BannerAdWrapper> adWrapperManager = new AdWrapperManager<>();
    private AdSize adSize = AdSize.SMALL;
    private boolean autoload = false;
    /**
     * Set when building from config throws. loadAd then reports an error instead of loading, but
     * only when a listener is set.
     */
    private boolean errorAds = false;

    private String placementName;
    private int titleColor = Color.BLACK;
    private boolean autoColor = false;

    public BaseAdView(Context context) {
        super(context);
        initFromConfig();
    }

    /**
     * Offline, this returns before initFromConfig, so the list stays empty and loadAd does
     * nothing.
     */
    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!NetworkUtils.isOnline(getContext())) {
            return;
        }
        placementName = (String) getTag();
        String contentDescription = (String) getContentDescription();
        String adType = null;
        // Comma form example: "medium,autoload,color=#FF0000" gives MEDIUM size, autoload on and a
        // red title.
        if (contentDescription != null) {
            if (contentDescription.contains(",")) {
                String[] cds = contentDescription.split(",");
                for (String cd : cds) {
                    // This is a case-sensitive substring test, so a partial token such as "ban"
                    // also becomes adType. Since no exact match follows, the size stays SMALL.
                    if ("small,medium,icon,banner,simple".contains(cd)) {
                        adType = cd;
                    }
                    if (cd.equals("autoload")) {
                        autoload = true;
                    }
                    if (cd.contains("color=")) {
                        // Takes the text after the first "=". Color.parseColor throws on a
                        // malformed value, and nothing here catches it.
                        String colorStr = cd.split("=")[1];
                        titleColor = Color.parseColor(colorStr);
                    }
                    if (cd.equals("auto_color")) {
                        autoColor = true;
                    }
                }
            } else {
                // Without a comma, any text other than autoload becomes adType. "auto_color" alone
                // therefore sets both autoColor and an unmatched type, so the size stays SMALL.
                if (contentDescription.contains("auto_color")) {
                    autoColor = true;
                }
                if (contentDescription.contains("autoload")) {
                    autoload = true;
                } else {
                    adType = contentDescription;
                }
            }
        }
        if (adType != null) {
            // Lowercased here, so any case works in the single-token form, but the comma form has
            // already filtered to lowercase names.
            if (adType.toLowerCase().equals("small")) {
                adSize = AdSize.SMALL;
            }
            if (adType.toLowerCase().equals("medium")) {
                adSize = AdSize.MEDIUM;
            }
            if (adType.toLowerCase().equals("icon")) {
                adSize = AdSize.ICON;
            }
            if (adType.toLowerCase().equals("banner")) {
                adSize = AdSize.BANNER;
            }
            if (adType.toLowerCase().equals("simple")) {
                adSize = AdSize.SIMPLE;
            }
        }
        // Wrappers are built with the size chosen above.
        initFromConfig();
        // Loads only after the list exists, because loadAd reads its current entry.
        if (autoload) {
            loadAd();
        }
    }

    public BaseAdView(Context context, String placementName) {
        super(context);
        this.placementName = placementName;
        initFromConfig();
    }

    /**
     * Adds to the existing list without clearing it, so callers that rebuild must clear first, as
     * setAdSize does.
     */
    private void initFromConfig() {
        AppConfig appConfig = AppConfig.getInstance(getContext());
        if (appConfig.isRemoveAds()) {
            return;
        }
        try {
            String configStr = appConfig.getConfigBannerAd();
            // A null list skips both the network wrappers and the MY wrapper, but the AdView below
            // is still added.
            JSONArray networkList = AdUtils.getNetworkList(getContext(), placementName, configStr);
            if (networkList != null) {
                int networkSize = networkList.length();
                for (int i = 0; i < networkSize; i++) {
                    JSONObject networkObject = networkList.getJSONObject(i);
                    String name = networkObject.getString("network");
                    String id = networkObject.getString("id");
                    AdNetwork network = AdNetwork.getAdNetwork(name);
                    // Unknown network names are skipped silently.
                    if (network != null) {
                        adWrapperManager.add(AdNetwork.createBannerWrapper(getContext(), network, id, this, adSize, backgroundColor));
                    }
                }
                adWrapperManager.add(AdNetwork.createBannerWrapper(getContext(), AdNetwork.MY, null, this, adSize, backgroundColor));
            }
        } catch (Exception e) {
            // Wrappers added before the failing entry stay in the list.
            e.printStackTrace();
            errorAds = true;
        }
        //add simple ads to avoid error
        AdView adView = new AdView(getContext(), adSize, null, this);
        // 0 (transparent) means no color was set; any other color, opaque ones being negative
        // ints, is applied.
        if (backgroundColor != 0) {
            adView.setAdBackgroundColor(backgroundColor);
        }
        adView.setTextColor(titleColor);
        adView.setAdSize(adSize);

        adWrapperManager.add(adView);
    }

    /**
     * Wrappers take the size when they are created, so changing it needs a full rebuild.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        adWrapperManager.clear();
        initFromConfig();
    }

    /**
     * Stores the colour for wrappers instead of passing it to super, so the layout's own
     * background does not change.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setBaseAdListener(BaseAdListener baseAdListener) {
        this.baseAdListener = baseAdListener;
    }

    public void loadAd() {
        if (AppConfig.getInstance(getContext()).isRemoveAds()) {
            return;
        }
        // Without a listener, an errorAds view falls through and still loads the current wrapper.
        if (errorAds && baseAdListener != null) {
            baseAdListener.onAdError();
            return;
        }
        if (adWrapperManager.size() > 0) {
            BannerAdWrapper bannerAdWrapper = adWrapperManager.currentAd();
            if (bannerAdWrapper != null) {
                addAds(bannerAdWrapper);
            }
        }
    }

    /**
     * Each failure moves one step along. When the list runs out, the view empties and the listener
     * hears a single onAdError.
     */
    private void loadNextAd() {
        if (adWrapperManager.hasNext()) {
            BannerAdWrapper bannerAdWrapper = adWrapperManager.nextAd();
            addAds(bannerAdWrapper);
        } else {
            removeAllViews();
            if (baseAdListener != null) {
                baseAdListener.onAdError();
            }
        }
    }

    private void addAds(BannerAdWrapper bannerAdWrapper) {
        // Loading starts before the view is attached, and the previous ad view is removed only
        // after that.
        bannerAdWrapper.setAdsize(adSize);
        bannerAdWrapper.loadAd();

        removeAllViews();
        RelativeLayout.LayoutParams layoutParams;
        View adView = bannerAdWrapper.getAdView();
        // A wrapper with no view counts as failed at once, which can walk the whole list through
        // nested calls.
        if (adView == null) {
            LogUtils.log("#Adview Null" + bannerAdWrapper.getClass());
            loadNextAd();
            return;
        }

        // Full width, content height, centred horizontally.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        adView.setLayoutParams(layoutParams);
        addView(adView);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdError() {
        loadNextAd();
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }
}
