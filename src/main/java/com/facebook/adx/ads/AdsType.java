/*
 * The three ad kinds named here: banner, full and native.
 */
package com.facebook.adx.ads;

public enum AdsType {
    BANNER, FULL, NATIVE
}
