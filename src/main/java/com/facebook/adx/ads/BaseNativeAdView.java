/*
 * A FrameLayout that shows a native ad from a prioritised list of ad networks and falls back to a
 * banner when every network fails. The XML constructor reads options from the view's tag and
 * content description. init then has parseConfig build one wrapper per configured network and adds
 * the layout view that matches adSize. loadAd hands mAdView to the current wrapper. Wrappers
 * report back through the AdListener methods here: onAdError moves to the next wrapper, and after
 * the last one it replaces all children with a BaseAdView banner.
 */
package com.facebook.adx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.adx.ads.view.AdViewBanner;
import com.facebook.adx.ads.view.AdViewIcon;
import com.facebook.adx.ads.view.AdViewLarge;
import com.facebook.adx.ads.view.AdViewLargeNoIcon;
import com.facebook.adx.ads.view.AdViewSimple;
import com.facebook.adx.ads.view.AdViewSmall;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.NativeWrapper;
import com.facebook.adx.commons.AdUtils;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseNativeAdView extends FrameLayout implements AdListener {
    /**
     * Holds the network wrappers in config order; currentAd, hasNext and nextAd walk through them
     * as each one fails.
     */
    private AdWrapperManager<NativeWrapper> adWrapperManager = new AdWrapperManager<>();
    private com.facebook.adx.ads.view.BaseAdView mAdView;
    private String placementName;
    private BaseAdListener adListener;
    /**
     * Set when parseConfig throws; loadAd then reports the error to the listener instead of trying
     * any network.
     */
    private boolean errorAds = false;
    /**
     * Zero means no title color was given, and init then leaves the layout's own text color alone.
     */
    private int titleColor;
    private int backgroundColor;
    /**
     * LARGER has no branch of its own in init; it falls through to the final else and gives
     * AdViewLarge.
     */
    private AdSize adSize = AdSize.LARGER;
    private boolean autoload = false;
    private boolean autoColor = false;

    public BaseNativeAdView(Context context) {
        super(context);
        init();
    }

    /**
     * When ads are removed or the device is offline, this returns before init, so no wrappers or
     * layout view are created and the view stays GONE.
     */
    public BaseNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (AppConfig.getInstance(context).isRemoveAds()) {
            setVisibility(GONE);
            LogUtils.log("IS REMOVED ADS: " + AppConfig.getInstance(getContext()).isRemoveAds());
            return;
        }
        if (!NetworkUtils.isOnline(getContext())) {
            setVisibility(GONE);
            return;
        }
        String size = null;
        // The tag, which must be a String here, names the placement used to look up the network
        // list.
        placementName = (String) getTag();
        // Content description holds comma separated options: size, "autoload", "auto_color", "color=..."
        String adSizeString = (String) getContentDescription();
        if (adSizeString != null) {
            if (adSizeString.contains(",")) {
                String[] fields = adSizeString.split(",");
                for (String key : fields) {
                    // The key is matched as a substring of this literal. Keys are not trimmed, so
                    // options must be written without spaces, as in
                    // "small,autoload,color=#FFFFFF".
                    if ("small,medium,icon,banner,simple".contains(key)) {
                        size = key;
                    }
                    if (key.equals("autoload")) {
                        autoload = true;
                    }
                    if (key.contains("color=")) {
                       // "color=#FFFFFF" splits into ["color", "#FFFFFF"], and Color.parseColor
                       // turns the second part into the title color.
                       String[] splits = key.split("=");
                       titleColor = Color.parseColor(splits[1]);
                    }
                    if (key.equals("auto_color")) {
                        autoColor = true;
                    }
                }
            } else {
                // With a single option, any value that lacks "autoload" is treated as the size. So
                // "auto_color" alone sets autoColor, becomes the size too, matches no size name
                // below and leaves LARGER.
                if (adSizeString.contains("auto_color")) autoColor = true;
                if (adSizeString.contains("autoload")) autoload = true;
                else size = adSizeString;
            }
        }
        if (size != null) {
            // Names are compared in lower case, so "Small" also works; an unknown name keeps the
            // default LARGER.
            if (size.toLowerCase().equals("small")) adSize = AdSize.SMALL;
            if (size.toLowerCase().equals("medium")) adSize = AdSize.MEDIUM;
            if (size.toLowerCase().equals("icon")) adSize = AdSize.ICON;
            if (size.toLowerCase().equals("banner")) adSize = AdSize.BANNER;
            if (size.toLowerCase().equals("simple")) adSize = AdSize.SIMPLE;
        }
        init();
        try {
            // Passes the XML background color on to the inner ad view, which init has just
            // created. A background that is not a ColorDrawable throws, and the exception is
            // ignored.
            ColorDrawable colorDrawable = (ColorDrawable) getBackground();
            if (colorDrawable != null && colorDrawable.getColor() != 0) setBackgroundColor(colorDrawable.getColor());
        }catch (Exception e){}
        // Only this XML constructor can start loading on its own; the programmatic constructors
        // wait for loadAd.
        if(autoload){
            loadAd();
        }
    }

    public BaseNativeAdView(Context context, AdSize style) {
        super(context);
        adSize = style;
        init();
    }

    public BaseNativeAdView(Context context, String placementName) {
        super(context);
        this.placementName = placementName;
        init();
    }

    public BaseNativeAdView(Context context, String placementName, AdSize style) {
        super(context);
        this.placementName = placementName;
        adSize = style;
        init();
    }

    /**
     * parseConfig runs before the layout is chosen, so every wrapper is created with the current
     * adSize.
     */
    private void init() {
        if (AppConfig.getInstance(getContext()).isRemoveAds()) {
            setVisibility(GONE);
            return;
        }
        parseConfig();
        if (adSize == AdSize.SMALL) {
            mAdView = new AdViewSmall(getContext());
            LogUtils.log("Layout: AdViewSmall");
        }else if (adSize == AdSize.MEDIUM) {
            mAdView = new AdViewLargeNoIcon(getContext());
            LogUtils.log("Layout: AdViewLargeNoIcon");
        }else if (adSize == AdSize.SIMPLE) {
            mAdView = new AdViewSimple(getContext());
            LogUtils.log("Layout: AdViewSimple");
        } else if (adSize == AdSize.ICON) {
            mAdView = new AdViewIcon(getContext());
            LogUtils.log("Layout: AdViewIcon");
        } else if (adSize == AdSize.BANNER) {
            mAdView = new AdViewBanner(getContext());
            LogUtils.log("Layout: AdViewBanner");
        } else {
            mAdView = new AdViewLarge(getContext());
            LogUtils.log("Layout: AdViewLarge");
        }
        if(titleColor != 0) {
            mAdView.setTextColor(titleColor);
        }
        addView(mAdView);
    }

    /**
     * Later loadAd and fallback calls fill this view instead of the built-in layout.
     */
    public void setCustomAdView(com.facebook.adx.ads.view.BaseAdView adView){
        removeView(mAdView);
        mAdView = adView;
        addView(adView);
    }

    /**
     * Replaces only the layout view, which starts out GONE; the wrappers built by parseConfig are
     * not recreated. BANNER has no branch here, so passing it changes adSize but keeps the old
     * layout. titleColor is applied even when it is 0.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        if (adSize == AdSize.SMALL) {
            removeView(mAdView);
            mAdView = new AdViewSmall(getContext());
            mAdView.setTextColor(titleColor);
            mAdView.setVisibility(GONE);
            addView(mAdView);
        } else if (adSize == AdSize.ICON) {
            removeView(mAdView);
            mAdView = new AdViewIcon(getContext());
            mAdView.setTextColor(titleColor);
            mAdView.setVisibility(GONE);
            addView(mAdView);
        }  else if (adSize == AdSize.SIMPLE) {
            removeView(mAdView);
            mAdView = new AdViewSimple(getContext());
            mAdView.setTextColor(titleColor);
            mAdView.setVisibility(GONE);
            addView(mAdView);
        } else if (adSize == AdSize.MEDIUM) {
            removeView(mAdView);
            mAdView = new AdViewLargeNoIcon(getContext());
            mAdView.setTextColor(titleColor);
            mAdView.setVisibility(GONE);
            addView(mAdView);
        } else if (adSize == AdSize.LARGER) {
            removeView(mAdView);
            mAdView = new AdViewLarge(getContext());
            mAdView.setTextColor(titleColor);
            mAdView.setVisibility(GONE);
            addView(mAdView);
        }
    }

    /**
     * Each entry of the network list is expected to carry "network" and "id". The first exception
     * stops the loop and sets errorAds, and any wrappers added before it stay in the manager.
     */
    private void parseConfig() {
        AppConfig app = AppConfig.getInstance(getContext());
        try {
            String configBanner = app.getConfigNativeAd();
            JSONArray jsonPriority = AdUtils.getNetworkList(getContext(), placementName, configBanner);
            if (jsonPriority != null) {
                int numOfItem = jsonPriority.length();
                for (int i = 0; i < numOfItem; i++) {
                    JSONObject obj = jsonPriority.getJSONObject(i);
                    String netWork = obj.getString("network");
                    String unitId = obj.getString("id");

                    AdNetwork adNetwork = AdNetwork.getAdNetwork(netWork);
                    // Facebook small native units are skipped unless the unit id contains "small";
                    // the next network is tried instead.
                    if(netWork.equals("facebook") && adSize == AdSize.SMALL && !unitId.contains("small")) {
                        LogUtils.log("Facebook Native Small must contain small_ prefix!!! " + unitId);
                        continue;
                    }
                    NativeWrapper nativeAd = AdNetwork.createNativeWrapper(getContext(), adNetwork, unitId, this, adSize);
                    adWrapperManager.add(nativeAd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorAds = true;
        }
    }

    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * If errorAds is set but no listener exists, this goes on to the normal path. With no current
     * wrapper it calls onAdError directly, which leads to the banner fallback.
     */
    public void loadAd() {
        if (errorAds && adListener != null) {
            adListener.onAdError();
            return;
        }
        NativeWrapper nativeWrapper = adWrapperManager.currentAd();
        if (nativeWrapper != null) {
            mAdView.setAdSize(adSize);
            nativeWrapper.loadAd(mAdView);
        } else {
            onAdError();
        }
    }

    /**
     * Does not call super, so only the inner ad view is colored. With autoColor, text gets the
     * inverse RGB, e.g. rgb(32,32,32) gives rgb(223,223,223).
     */
    @Override
    public void setBackgroundColor(int color) {
        if (mAdView == null) {
            return;
        }
        mAdView.setAdBackgroundColor(color);
        int textColor = Color.rgb(255-Color.red(color), 255-Color.green(color), 255-Color.blue(color));
        if(autoColor) {
            mAdView.setTextColor(textColor);
        }
    }

    public void setTextColor(int color) {
        this.titleColor = color;
        if (mAdView != null) mAdView.setTextColor(color);
    }

    public void setButtonColor(int color) {
        if (mAdView != null) mAdView.setButtonColor(color);
    }
    public void setButtonTextColor(int color) {
        if (mAdView != null) mAdView.setButtonTextColor(color);
    }

    @Override
    public void onAdLoaded() {
        // Stops the layout's loading state but does not notify adListener; the listener's
        // onAdLoaded is fired from onAdOpened instead.
        mAdView.stopLoading();
    }

    @Override
    public void onAdError() {
        // Each wrapper failure lands here, so wrappers are tried one after another into the same
        // mAdView until the manager runs out.
        if (adWrapperManager.hasNext()) {
            NativeWrapper nativeNetwork = adWrapperManager.nextAd();
            nativeNetwork.loadAd(mAdView);
        } else {
            removeAllViews();
            LogUtils.log("Native " + placementName + " Load error => Banner Ads");
            BaseAdView bannerAdView;
            if(placementName != null) {
                bannerAdView = new BaseAdView(getContext(), placementName);
            } else {
                bannerAdView = new BaseAdView(getContext());
            }
            bannerAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            bannerAdView.setBaseAdListener(adListener);
            addView(bannerAdView);
            // The banner receives the same size and the same listener, so the caller sees the
            // banner's results as if they came from this view.
            bannerAdView.setAdSize(adSize);
            bannerAdView.loadAd();
        }
    }

    @Override
    public void onAdOpened() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    public void onAdClosed() {
    }
}
