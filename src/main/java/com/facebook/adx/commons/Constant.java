/*
 * Reads two string settings from system properties once, when the class loads; each is empty when
 * its property is unset, and later changes are not seen.
 */
package com.facebook.adx.commons;

/**
 * The maker's server domain and Parse client key. They are hidden from the first commit's reader
 * and stay hidden: here they are settings (system properties "adx.api_domain", "adx.client_key"),
 * empty when unset. Requests through SdkApi go to its base address setting instead.
 */
public class Constant {
    public static final String API_DOMAIN = System.getProperty("adx.api_domain", "");
    public static final String CLIEN_KEY = System.getProperty("adx.client_key", "");
}
