/*
 * Two constants telling where an ad was shown.
 */
package com.facebook.adx.ads;

/**
 * Where an ad is shown from. Only INAPP ads are logged to the server.
 */
public enum From {
    INAPP, NONE
}
