/*
 * Keeps every SDK setting as a string in one shared-preferences file, filled from a bundled asset,
 * from server answers and from the SDK's own writes. A single lazily created instance wraps the
 * application context, so every caller sees the same file. A local load never overwrites keys that
 * are already stored. A server load overwrites them and stamps the time, which isNeedUpdate
 * compares against one hour. The typed getters parse the stored strings and fall back to the
 * caller's default when a key is absent or does not parse.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The SDK's settings: the app's local config (asset "adx_config.json"), then the server's config
 * (action update_config), then the values the SDK itself stores. Every value is kept as a string in
 * the preferences "monster_config"; the typed getters parse it.
 */
public class AppConfig {
    private static final String LOCAL_CONFIG = "adx_config.json";
    private static final String KEY_LAST_UPDATE_CONFIG = "last_update_config";
    // The server's config is asked for again once it is older than this.
    private static final long UPDATE_INTERVAL = 60 * 60 * 1000L;

    private static AppConfig sInstance;
    private final Context context;
    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        // The application context is kept so the singleton never holds an activity beyond its
        // life.
        this.context = context.getApplicationContext();
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = this.context.getSharedPreferences("monster_config", 0);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppConfig(context);
        }
        return sInstance;
    }

    /** Loads the app's local config; a missing or broken file leaves the defaults. */
    public void initWithLocalConfig() {
        try (InputStream in = context.getAssets().open(LOCAL_CONFIG)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty file throws NoSuchElementException, which the catch
            // treats as no config.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            initWithConfig(new JSONObject(json), true);
        } catch (Exception e) {
            LogUtils.log("#No local config " + LOCAL_CONFIG);
        }
    }

    /**
     * Stores each key of the config. A local config fills only keys not stored yet, so the server's
     * values and the SDK's own stay; the server's config replaces them and is stamped with its time.
     */
    public void initWithConfig(JSONObject config, boolean local) {
        SharedPreferences.Editor editor = preferences.edit();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Example: a local {"debug":true} leaves a stored "false" as it is, while a server
            // config with the same key writes "true". Values of any JSON type go through
            // String.valueOf, so arrays such as banner_ad are stored as their JSON text.
            if (!local || !preferences.contains(key)) {
                editor.putString(key, String.valueOf(config.opt(key)));
            }
        }
        if (!local) {
            // The stamp is itself a stored string, parsed back by getLong in isNeedUpdate.
            editor.putString(KEY_LAST_UPDATE_CONFIG, String.valueOf(System.currentTimeMillis()));
        }
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new values.
        editor.apply();
    }

    public boolean isNeedUpdate() {
        // With no stamp, the default 0 makes the difference huge, so a fresh install always needs
        // an update. A stamp in the future keeps this false until the clock passes it.
        return System.currentTimeMillis() - getLong(KEY_LAST_UPDATE_CONFIG, 0L) > UPDATE_INTERVAL;
    }

    public void setInstallTime() {
        // Only the first call records a time; later calls keep the original install time.
        if (!preferences.contains("install_time")) {
            putLong("install_time", System.currentTimeMillis());
        }
    }

    public void setLastOpen() {
        putLong("last_open", System.currentTimeMillis());
    }

    public boolean getDebug() {
        return getBoolean("debug", false);
    }

    public String getOneSignalId() {
        return getString("onesignal_id", null);
    }

    public String getFirebaseSenderId() {
        return getString("firebase_sender_id", null);
    }

    public String getCountry() {
        return getString("country", "");
    }

    public String getAppId() {
        // Falls back to the package name when no config names an app id.
        return getString("app_id", context.getPackageName());
    }

    public String getUserId() {
        return getString("user_id", "");
    }

    /** The app's Base64 RSA public key that verifies its purchases; none unless a config gives it. */
    public String getIapBase64() {
        return getString("iap_base64", "");
    }

    public boolean isRemoveAds() {
        return getBoolean("remove_ads", false);
    }

    public void setRemoveAds(boolean removeAds) {
        putBoolean("remove_ads", removeAds);
    }

    public boolean isForceUpdate() {
        return getBoolean("force_update", false);
    }

    /** JSON arrays of the ad networks, by format; "[]" when no config names any. */
    public String getConfigActivityAd() {
        return getString("activity_ad", "[]");
    }

    public String getConfigBannerAd() {
        return getString("banner_ad", "[]");
    }

    public String getConfigInterstitial() {
        return getString("interstitial_ad", "[]");
    }

    public String getConfigNativeAd() {
        return getString("native_ad", "[]");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // Each put applies its own editor, so several puts are not written as one batch.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = preferences.getString(key, null);
        // Any stored text other than "true" (case ignored) reads as false, not as the default.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public long getLong(String key, long defValue) {
        try {
            // The default goes through its string form so that an absent key parses back to
            // defValue; a stored non-number also falls back to defValue.
            return Long.parseLong(preferences.getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public int getInteger(String key) {
        // The cast keeps only the low 32 bits, so a stored value beyond int range wraps; an absent
        // key gives 0.
        return (int) getLong(key, 0);
    }

    public void putInteger(String key, int value) {
        putString(key, String.valueOf(value));
    }
}
