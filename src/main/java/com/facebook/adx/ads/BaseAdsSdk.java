/*
 * Checks at run time, by class name, whether an optional ad SDK is present.
 */
package com.facebook.adx.ads;

import com.facebook.adx.commons.ToolUtils;

public class BaseAdsSdk {
    /** True when the Facebook Audience Network SDK is on the class path. */
    public static boolean hasClassFacebookAudience() {
        return ToolUtils.classExists("com.facebook.ads.AudienceNetworkAds");
    }
}
