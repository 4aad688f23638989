/*
 * Gathers device and app facts into a parameter map, which request builders extend with an action
 * before encoding and sending. One lazily made instance holds the application context. The device
 * id and install referrer come from SdkPreference, while the other values come from Build, the
 * locale and the package manager.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Facts about the device and the app, sent with every request to the server.
 */
public class DeviceUtils {
    private static DeviceUtils sInstance;
    private final Context context;

    private DeviceUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceUtils(context);
        }
        return sInstance;
    }

    public Map<String, String> createDeviceInfoParams() {
        Map<String, String> params = new HashMap<>();
        // Each call builds a fresh mutable HashMap, so callers may add keys such as action without
        // touching other requests.
        params.put("device_id", getDeviceId());
        params.put("package_name", context.getPackageName());
        // The version code is 0 when the package lookup fails.
        params.put("version_code", String.valueOf(getVersionCode()));
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("manufacturer", getManufacturer());
        params.put("model", getModel());
        // Only the language part of the default locale is sent, such as "en", without the country.
        params.put("language", Locale.getDefault().getLanguage());
        params.put("referrer", SdkPreference.getInstance(context).getAppInstallReferer());
        return params;
    }

    public String getDeviceId() {
        return SdkPreference.getInstance(context).getBaseDeviceId();
    }

    public String getDisplayResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height follow the current orientation, so the two numbers swap when the device
        // rotates.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public int getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isDeviceRooted() {
        // Any one of these paths existing counts as rooted, before the build tags are checked.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // Build.TAGS can be null, hence the null check before contains.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
