/*
 * Encodes a parameter map as a URL-encoded form string, then as Base64 without line breaks; any
 * failure yields an empty string.
 */
package com.facebook.adx.commons;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Map;

/**
 * The body of every request to the server: the parameters as a form string, Base64-encoded. (The
 * maker's own cipher is not known; the stand-in server reads this encoding.)
 */
public class EncryptionUtils {
    public static String getPostDataStringEncrypt(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Example: {a=1, b=x y} gives "a=1&b=x+y" before the Base64 step. Pair order
                // follows the map's iteration order, which a HashMap does not fix.
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as the text "null" through String.valueOf.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            return Base64.encodeToString(form.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
