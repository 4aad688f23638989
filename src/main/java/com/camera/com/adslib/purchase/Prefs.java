/*
 * Writes boolean flags into the shared preferences file named by prefsName. saveBoolean opens it
 * with MODE_MULTI_PROCESS and uses apply(), so the value is visible in memory at once while the
 * disk write happens in the background.
 */
package com.camera.com.adslib.purchase;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    /**
     * Public and non-final, so changing it sends later writes to a different preferences file.
     */
    public static String prefsName = "new_retro";
    private Context context;

    public Prefs(Context context) {
        this.context = context;
    }

    public static void saveBoolean(Context context, String key, boolean b) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(key, b);
        editor.apply();
    }
}
