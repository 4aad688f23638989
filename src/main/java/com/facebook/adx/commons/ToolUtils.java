/*
 * Collects small helpers: a server check that records whether the app is live, probes for assets
 * and classes by name, a method lookup by name, and a country deny test. checkAppLive builds the
 * device parameters, adds its action, encodes them and sends them through SdkApi. It then writes
 * the answer into AppConfig, where later reads of "app_live" see it.
 */
package com.facebook.adx.commons;

import android.content.Context;

import com.facebook.adx.api.SdkApi;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtils {

    /**
     * The maker's hidden strings (hex) stay hidden: this is no decoder, the text comes back as
     * given, so the addresses built from it lead nowhere.
     */
    public static String decode(String hex) {
        return hex;
    }

    /**
     * Asks the server whether the app is live; stores its answer as "app_live" (kept as it was
     * when the server cannot be reached). When not live, the ad networks give way to house ads.
     */
    public static void checkAppLive(Context context) {
        Map<String, String> params = DeviceUtils.getInstance(context).createDeviceInfoParams();
        params.put("action", "check_app_live");
        SdkApi.requestWithAction(EncryptionUtils.getPostDataStringEncrypt(params))
                .subscribe(response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        // A reply without "live" leaves the stored value alone, as a failed
                        // request does.
                        if (json.has("live")) {
                            // Stored through putBoolean as "true" or "false", so getBoolean reads
                            // it back. A value that is not boolean-like throws JSONException,
                            // which the catch below logs.
                            AppConfig.getInstance(context).putBoolean("app_live", json.getBoolean("live"));
                        }
                    } catch (JSONException e) {
                        LogUtils.log("#App live answer unreadable");
                    }
                }, throwable -> LogUtils.log("#App live check failed"));
    }

    public static boolean isAssetExists(Context context, String name) {
        // Opening the asset is the test; try-with-resources closes the stream at once.
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean classExists(String className) {
        try {
            // Class.forName also initializes the class; catching Throwable covers linkage errors
            // as well as ClassNotFoundException.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean checkMethodExists(Class<?> clazz, String methodName) {
        // getMethods lists only public methods, inherited ones included, so a non-public method of
        // that name is not found.
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /** True when the user's country (the server's, else the device's) is in the list. */
    public static boolean checkDeny(Context context, List<String> countries) {
        if (countries == null) {
            return false;
        }
        String country = AppConfig.getInstance(context).getCountry();
        // An empty stored country falls back to the device locale's country code, such as "US".
        if (country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        for (String deny : countries) {
            // Entries are trimmed and compared ignoring case, so " us" matches "US".
            if (deny.trim().equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }
}
