/*
 * Reads Android system properties by reflection on the hidden SystemProperties class and checks
 * them for vendor-specific build keys.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor navigation-bar setting a device keeps: MIUI's full-screen gesture switch, or EMUI's
 * navigation bar switch (kept in the system table before EMUI 4).
 */
public class RomUtils {

    public static boolean isMiui() {
        // A vendor's version property is set only on that vendor's builds, so a non-empty value
        // identifies the vendor.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    public static boolean isEmui3() {
        String emui = getSystemProperty("ro.build.version.emui");
        // Matches only a version string that contains the version-3 marker; a missing key reads as
        // empty and gives false.
        return emui != null && emui.contains("EmotionUI_3");
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // The static method ignores the receiver passed to invoke. The empty default makes a
            // missing key read as empty.
            return (String) get.invoke(clz, key, "");
        } catch (Exception e) {
            // Any reflection failure reads as empty, so every check then returns false.
            return "";
        }
    }
}
