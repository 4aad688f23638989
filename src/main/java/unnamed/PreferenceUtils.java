/*
 * Static wrappers over one SharedPreferences file named after the package. Writes use apply, so
 * they reach disk asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's default preferences.
 */
public class PreferenceUtils {
    public static SharedPreferences prefs(Context context) {
        // The package name plus _preferences is the default preferences file name, so these values
        // are shared with PreferenceManager's default preferences.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply returns at once and saves in the background; a read straight afterwards still sees
        // the new value in memory.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
