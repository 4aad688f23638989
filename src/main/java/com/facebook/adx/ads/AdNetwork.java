/*
 * Lists the ad network identifiers, each mapped to the lowercase string used in config through
 * toString, and turns those strings back into constants. Three factory methods choose a wrapper
 * class for interstitial, banner and native ads from the network. FB and ADX are used only when
 * the AppConfig flag "app_live" is true (default true), and FB also needs
 * BaseAdsSdk.hasClassFacebookAudience(). When those checks fail the network matches no later
 * branch and ends in the final fallback.
 */
package com.facebook.adx.ads;

import android.content.Context;

import com.facebook.adx.ads.view.AdView;
import com.facebook.adx.ads.view.InterstitialAd;
import com.facebook.adx.ads.view.NativeAd;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.ads.wrapper.AdWrapper;
import com.facebook.adx.ads.wrapper.AdmobBannerWrapper;
import com.facebook.adx.ads.wrapper.AdmobInterstitialWrapper;
import com.facebook.adx.ads.wrapper.AdmobNativeWrapper;
import com.facebook.adx.ads.wrapper.BannerAdWrapper;
import com.facebook.adx.ads.wrapper.FacebookBannerWrapper;
import com.facebook.adx.ads.wrapper.FacebookInterstitialWrapper;
import com.facebook.adx.ads.wrapper.FacebookNativeBannerWrapper;
import com.facebook.adx.ads.wrapper.FacebookNativeWrapper;
import com.facebook.adx.ads.wrapper.NativeWrapper;
import com.facebook.adx.ads.wrapper.WebNativeWrapper;
import com.facebook.adx.ads.wrapper.banner.BannerInterstitialWrapper;
import com.facebook.adx.ads.wrapper.native_ad.NativeInterstitialWrapper;
import com.facebook.adx.ads.wrapper.web.BannerWebViewWrapper;
import com.facebook.adx.ads.wrapper.web.WebInterstitialWrapper;
import com.facebook.adx.commons.AppConfig;

public enum AdNetwork {
    FB {
        @Override
        public String toString() {
            return "facebook";
        }
    }, ADX {
        @Override
        public String toString() {
            return "admob";
        }
    }, WEB {
        @Override
        public String toString() {
            return "web";
        }
    }, RAYJUMP {
        @Override
        public String toString() {
            return "rayjump";
        }
    }, APPLOVIN {
        @Override
        public String toString() {
            return "applovin";
        }
    }, VUNGLE {
        @Override
        public String toString() {
            return "vungle";
        }
    }, AMAZON {
        @Override
        public String toString() {
            return "amazon";
        }
    }, BANNER {
        @Override
        public String toString() {
            return "banner";
        }
    },NATIVE {
        @Override
        public String toString() {
            return "native";
        }
    }, MY;

    /**
     * Linear, case-sensitive search over toString values; an unknown string returns null, and a
     * null argument throws NullPointerException.
     */
    public static AdNetwork getAdNetwork(String s) {
        AdNetwork[] adNetworks = AdNetwork.values();
        for (int i = 0, numberNetworks = adNetworks.length; i < numberNetworks; i++) {
            if (s.equals(adNetworks[i].toString())) {
                return adNetworks[i];
            }
        }
        return null;
    }

    public static AdWrapper createInterstitialWrapper(Context context, AdNetwork network, String id, AdListener listener, From from) {
        boolean isLive = AppConfig.getInstance(context).getBoolean("app_live", true);
        // Example: network FB with app_live false matches no branch here, so the call returns the
        // fallback InterstitialAd.
        if (network == AdNetwork.FB && BaseAdsSdk.hasClassFacebookAudience() && isLive) {
            return new FacebookInterstitialWrapper(context, listener, id, from);
        } else if (network == AdNetwork.ADX && isLive) {
            return new AdmobInterstitialWrapper(context,listener,id,from);
        } else if (network == AdNetwork.WEB) {
            // The same id is passed twice, in two constructor positions.
            return new WebInterstitialWrapper(context, listener, id,from, id);
        } else if (network == AdNetwork.BANNER) {
            return new BannerInterstitialWrapper(context, listener, from, id);
        } else if (network == AdNetwork.NATIVE) {
            return new NativeInterstitialWrapper(context, listener, from, id);
        } else {
            // Every other case ends here, including RAYJUMP, APPLOVIN, VUNGLE, AMAZON, MY and a
            // null network.
            return new InterstitialAd(context,id,listener,from);
        }
    }

    public static BannerAdWrapper createBannerWrapper(Context context, AdNetwork network, String id, AdListener listener, AdSize adSize, int color) {
        boolean isLive = AppConfig.getInstance(context).getBoolean("app_live", true);

        if (network == AdNetwork.FB && BaseAdsSdk.hasClassFacebookAudience() && isLive) {
            return new FacebookBannerWrapper(context, listener, id, adSize, color);
        } else if (network == AdNetwork.ADX && isLive) {
            return new AdmobBannerWrapper(context, id, listener, adSize, color);
        } else if (network == AdNetwork.WEB) {
            // There are no BANNER or NATIVE branches here, so those networks get the AdView
            // fallback.
            return new BannerWebViewWrapper(context, id, listener);
        } else {
            // The fallback banner is built from size, id and listener, without the color.
            return new AdView(context, adSize, id, listener);
        }
    }

    public static NativeWrapper createNativeWrapper(Context context, AdNetwork network, String id, AdListener listener, AdSize adSize) {
        boolean isLive = AppConfig.getInstance(context).getBoolean("app_live", true);

        if (network == AdNetwork.FB && BaseAdsSdk.hasClassFacebookAudience() && isLive) {
            // A "small_" marker in the id selects the native banner wrapper, and every occurrence
            // is removed first, so "small_123" becomes "123".
            if (id.contains("small_")) {
                id = id.replace("small_", "");
                return new FacebookNativeBannerWrapper(context, id, listener, adSize);
            }
            return new FacebookNativeWrapper(context, id, listener, adSize);
        } else if (network == AdNetwork.WEB) {
            return new WebNativeWrapper(context, id, listener, adSize);
        } else if (network == AdNetwork.ADX && isLive) {
            return new AdmobNativeWrapper(context, id, listener, adSize);
        } else {
            return new NativeAd(context, id, listener, adSize);
        }
    }
}
