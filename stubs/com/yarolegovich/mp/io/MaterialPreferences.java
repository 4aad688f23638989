// Stand-in for com.yarolegovich.mp.io.MaterialPreferences (MaterialPreferences library, not served): hands out
// the storage module, which keeps the values in the app's default SharedPreferences.
package com.yarolegovich.mp.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MaterialPreferences {

    public static StorageModule getStorageModule(Context context) {
        return new SharedPreferenceStorageModule(PreferenceManager.getDefaultSharedPreferences(context));
    }

    static class SharedPreferenceStorageModule implements StorageModule {
        private final SharedPreferences prefs;

        SharedPreferenceStorageModule(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void saveString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        @Override
        public String getString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }

        @Override
        public void saveInt(String key, int value) {
            prefs.edit().putInt(key, value).apply();
        }

        @Override
        public int getInt(String key, int defaultValue) {
            return prefs.getInt(key, defaultValue);
        }

        @Override
        public void saveBoolean(String key, boolean value) {
            prefs.edit().putBoolean(key, value).apply();
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            return prefs.getBoolean(key, defaultValue);
        }
    }
}
