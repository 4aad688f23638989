package com.facebook.adx.ads;

/**
 * Events of a whole ad view or interstitial, for the app.
 */
public interface BaseAdListener extends AdListener {
}
