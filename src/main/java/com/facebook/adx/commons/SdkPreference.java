/*
 * Stores the SDK's small persistent state in one private SharedPreferences file behind a
 * process-wide singleton: a device id, the install referrer, an advertiser id, a device-logged
 * flag and per-app shortcut flags. Every setter writes through one shared editor and calls
 * apply(). Values can therefore be read back from memory at once, while the disk write happens
 * later.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SdkPreference {

    private static SdkPreference sInstance;
    private static final String KEY_MONSTER_DEVICE_ID = "monster_device_id";
    private static final String KEY_APP_INSTALL_REFERRER = "app_installed_referrer";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_DEVICE_LOGGED = "device_logged";
    private static final String ADVERTISER_ID = "advertiser_id";
    private static final String KEY_CREATE_SHORTCUT = "create_shortcut_";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private SdkPreference(Context context) {
        // Uses the application context so the singleton does not hold on to an activity. Mode 0
        // keeps the file private to this app.
        mSharedPreferences = context.getApplicationContext().getSharedPreferences("monster_sdk", 0);
        mEditor = mSharedPreferences.edit();
    }


    public static synchronized SdkPreference getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SdkPreference(context);
            // The package name is stored only when the singleton is first created. It later
            // becomes part of the device id.
            sInstance.setPackageName(context.getPackageName());
        }
        return sInstance;
    }


    /**
     * The id is generated the first time it is read. The re-read right after initBaseDeviceId sees
     * the new value because apply() updates the in-memory preferences before it returns.
     */
    public String getBaseDeviceId() {
        String deviceId = mSharedPreferences.getString(KEY_MONSTER_DEVICE_ID, null);

        if (deviceId == null) {
            initBaseDeviceId();
            deviceId = mSharedPreferences.getString(KEY_MONSTER_DEVICE_ID, null);
        }

        return deviceId;
    }

    /**
     * Calling this directly replaces any existing id, so later reads return the new value.
     */
    public void initBaseDeviceId() {
        // Hashes the current time, a random UUID and the stored package name together, so the id
        // is tied to this install and not to the hardware.
        String deviceId = HashUtils.md5(System.currentTimeMillis() +
                UUID.randomUUID().toString() + getPackageName());
        mEditor.putString(KEY_MONSTER_DEVICE_ID, deviceId);
        mEditor.apply();
    }

    public String getAppInstallReferer() {
        return mSharedPreferences.getString(KEY_APP_INSTALL_REFERRER, "NA");
    }

    public void setAppInstallReferer(String referer) {
        mEditor.putString(KEY_APP_INSTALL_REFERRER, referer);
        mEditor.apply();

    }

    private String getPackageName() {
        return mSharedPreferences.getString(KEY_PACKAGE_NAME, "");
    }

    private void setPackageName(String packageName) {
        mEditor.putString(KEY_PACKAGE_NAME, packageName);
        mEditor.apply();
    }

    public boolean isLoggedDevice() {
        return mSharedPreferences.getBoolean(KEY_DEVICE_LOGGED, false);
    }

    public void setLoggedDevice(boolean flag) {
        mEditor.putBoolean(KEY_DEVICE_LOGGED, flag);
        mEditor.apply();

    }

    /**
     * Each app gets its own key, made of the prefix plus the given string. An app that was never
     * marked reads false.
     */
    public boolean isCreatedShortcutForApp(String app) {
        return mSharedPreferences.getBoolean(KEY_CREATE_SHORTCUT+app, false);
    }

    public void setCreatedShortcutForApp(String app) {
        mEditor.putBoolean(KEY_CREATE_SHORTCUT+app, true);
        mEditor.apply();

    }

    public String getAdvertiserId() {
        return mSharedPreferences.getString(ADVERTISER_ID, "NA");
    }

    public void setAdvertiserId(String advertiserId) {
        mEditor.putString(ADVERTISER_ID, advertiserId);
        mEditor.apply();
    }
}
