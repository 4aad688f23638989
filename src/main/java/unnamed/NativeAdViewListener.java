/*
 * Callback contract for the four outcomes of a native ad. NativeAdManager implements it and passes
 * each call on to another implementation.
 */
package unnamed;

import com.camera.com.adslib.nativead.NativeAdView;

/**
 * Told what becomes of a native ad that a NativeAdView loads.
 */
public interface NativeAdViewListener {
    void onViewAdLoaded(NativeAdView adView);

    void onViewAdFailedToLoad(String adType, NativeAdView adView);

    void onViewAdClicked(NativeAdView adView);

    void onViewAdClosed(NativeAdView adView);
}
