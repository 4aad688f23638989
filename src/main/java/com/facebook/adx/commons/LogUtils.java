/*
 * Sends debug and error messages to the Android log, and one global switch turns all of it on or
 * off. The single-argument overloads use a fixed tag and put "#" before the message, while the
 * two-argument ones take the caller's tag. A null or empty message, or a null exception, is not
 * skipped: a fixed placeholder line is logged in its place.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/**
 * Class logger
 */
public class LogUtils {
    /**
     * This flag is public and mutable, and every method checks it on each call. Setting it to
     * false anywhere silences all logging here at once.
     */
    public static boolean DEBUG = true;

    public static void log(String message) {

        if (DEBUG) {
            if (message == null || message.isEmpty()) {
                Log.d("BaseSDK", "#message is null or empty!");
            } else {
                Log.d("BaseSDK", "#" + message);
            }
        }
    }

    public static void log(Exception exception) {

        if (DEBUG) {
            if (exception == null) {
                Log.e("BaseSDK", "#message is null or empty!");
            } else {
                Log.e("BaseSDK", exception.getMessage(), exception);
            }
        }
    }

    public static void log(String tag, String message) {

        if (DEBUG) {
            if (message == null || message.isEmpty()) {
                Log.d(tag, "#message is null or empty!");
            } else {
                Log.d(tag, message);
            }
        }
    }

    public static void log(Exception exception, String tag) {

        if (DEBUG) {
            if (exception == null) {
                Log.d(tag, "#message is null or empty!");
            } else {
                Log.e(tag, exception.getMessage(), exception);
            }
        }
    }

    public static void logError(Exception exception) {
        if (DEBUG) {
            if (exception == null) {
                Log.d("BaseSDK", "#message is null or empty!");
            } else {
                Log.e("BaseSDK", exception.getMessage(), exception);
            }
        }

    }

    public static void logEvent(Context context, String event, Bundle extras) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
    }
}
