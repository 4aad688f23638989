/*
 * Four callbacks an ad reports: loaded, failed, opened and closed.
 */
package com.facebook.adx.ads;

/**
 * Events of one ad network wrapper, heard by the mediation that walks the wrappers.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdError();

    void onAdOpened();

    void onAdClosed();
}
