/*
 * Six constants choosing how an ad view is laid out.
 */
package com.facebook.adx.ads.wrapper;

/**
 * Layout sizes of the ad views; toString() is the ad type the house-ad server is asked for.
 */
public enum AdSize {
    SMALL, MEDIUM, ICON, BANNER, SIMPLE, LARGER
}
