/*
 * One method a layout implements so that its owner can start its countdown.
 */
package com.facebook.adx.ads.view;

/**
 * A full-screen ad layout that counts down before it can be closed.
 */
public interface Countdown {
    void startCountdown();
}
