/*
 * Lets a view take a background that runs from one color int to another.
 */
package com.facebook.adx.ads.view;

public interface GradientBackground {
    void setBackgroundGradient(int startColor, int endColor);
}
