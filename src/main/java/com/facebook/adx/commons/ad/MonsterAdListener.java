/*
 * Callbacks through which a house ad reports loading, failure to load, opening and clicks.
 */
package com.facebook.adx.commons.ad;

public interface MonsterAdListener {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onAdOpened();

    void onAdClicked();
}
