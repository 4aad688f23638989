/*
 * Computes MD5 digests as lowercase hex text.
 */
package com.facebook.adx.commons;

import java.security.MessageDigest;

public class HashUtils {
    /** Lowercase hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF makes each byte non-negative, so %02x prints exactly two
                // digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text also ends here and gives null.
            return null;
        }
    }
}
