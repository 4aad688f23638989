package com.facebook.adx.ads.wrapper;

import android.content.Context;

import com.facebook.adx.ads.AdListener;
import com.facebook.adx.ads.view.AdViewLarge;
import com.facebook.adx.ads.view.BaseAdView;

/**
 * Base class for native ad wrappers. The constructor calls init() before any subclass field is
 * assigned. init must therefore not rely on state set in subclass constructors or field
 * initializers.
 */
public abstract class NativeWrapper {
    private Context context;
    private String unitId;
    private AdListener adListener;
    private AdSize adSize;
    public NativeWrapper(Context context, String unitId, AdListener adListener, AdSize adSize) {
        this.context = context;
        this.unitId = unitId;
        this.adListener = adListener;
        this.adSize = adSize;
        init();
    }

    /**
     * Return the ad size.
     *
     * @return AdSize
     */
    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Return the {@link Context}.
     *
     * @return {@link Context}.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Return the {@link BaseAdView}.
     * <p>Default return {@link AdViewLarge}</p>
     *
     * @return {@link BaseAdView}
     */
    public BaseAdView getAdView() {
        // Returns a new AdViewLarge on every call unless a subclass overrides this.
        return new AdViewLarge(context);
    }

    /**
     * Return the ad unit ID.
     *
     * @return the ad unit ID given in constructor.
     */
    public String getUnitId() {
        return unitId;
    }

    public abstract void init();

    public abstract void loadAd(BaseAdView adView);

    public abstract void showAd();

    public AdListener getAdListener() {
        return adListener;
    }
}
