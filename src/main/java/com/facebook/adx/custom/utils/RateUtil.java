/*
 * Counts every call in the shared AppConfig store and shows a three-button dialog only once the
 * count reaches the level and the done flag is still unset. "Rate" and "Never" both set that flag,
 * which silences all later calls, while "Later" leaves it, so the next call asks again.
 */
package com.facebook.adx.custom.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.adx.commons.AppConfig;

/**
 * Asks the user to rate the app on the Play Store, from the level-th call on, until they rate it
 * or say never.
 */
public class RateUtil {
    private static final String KEY_COUNT = "rate_count";
    private static final String KEY_DONE = "rate_done";

    public static void show(Context context) {
        show(context, 1);
    }

    public static void show(final Context context, int level) {
        final AppConfig config = AppConfig.getInstance(context);
        // The count is saved before the checks, so a call that shows nothing still moves toward
        // the level: from a stored 0 with level 3, calls one and two return early and the third is
        // the first to show the dialog.
        int count = config.getInteger(KEY_COUNT) + 1;
        config.putInteger(KEY_COUNT, count);
        if (count < level || config.getBoolean(KEY_DONE, false)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", (dialog, which) -> {
                    // The flag is set before the store page opens, so the prompt stays off even if
                    // starting that page fails.
                    config.putBoolean(KEY_DONE, true);
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    // NEW_TASK lets startActivity work when context is not an activity; without it
                    // the platform refuses the start.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", (dialog, which) -> config.putBoolean(KEY_DONE, true))
                .show();
    }
}
