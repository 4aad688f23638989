// Stand-in for com.yarolegovich.mp.io.StorageModule (MaterialPreferences library, not served): where the
// preference values are kept.
package com.yarolegovich.mp.io;

public interface StorageModule {
    void saveString(String key, String value);

    String getString(String key, String defaultValue);

    void saveInt(String key, int value);

    int getInt(String key, int defaultValue);

    void saveBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);
}
