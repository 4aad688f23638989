/*
 * Central unlock and ad state. The all-unlock and remove-ads flags and a price string live in the
 * unlock_state preferences, while per-item unlocks and the pending item live in static fields.
 * Most checks end in isUnlocked(Context), so setting the all-unlock flag unlocks every item and
 * removes ads. getSignature separately hashes the signing certificate.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * The purchase and unlock state: the unlock-all subscription, the restored remove-ads flag and
 * the items bought one by one.
 */
public class FileUtils {
    public static final String PREFS_NAME = "unlock_state";
    public static final String KEY_UNLOCKED = "unlocked_all";
    public static final String KEY_REMOVE_ADS = "remove_ads";
    public static final String KEY_PRICE = "unlock_price";

    /**
     * Items bought one by one, by unlock key. An item whose purchase has not gone through is the
     * pending item.
     */
    public static HashMap<String, Boolean> itemStates = new HashMap<>();
    /**
     * An empty string means nothing is pending.
     */
    public static String pendingItem = "";

    public static SharedPreferences prefs(Context context) {
        // Private preferences file; every read and write of the flags goes through here.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isUnlocked(Context context) {
        return prefs(context).getBoolean(KEY_UNLOCKED, false);
    }

    public static void setUnlocked(Context context, boolean unlocked) {
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate read already sees the new value.
        prefs(context).edit().putBoolean(KEY_UNLOCKED, unlocked).apply();
    }

    /**
     * True when everything is unlocked or the item with this key was bought.
     */
    public static boolean isUnlocked(Context context, String key) {
        // Only an explicit TRUE counts; a missing key or a false entry stays locked.
        return isUnlocked(context) || (key != null && Boolean.TRUE.equals(itemStates.get(key)));
    }

    public static boolean isUnlocked(Context context, String name, String type) {
        // The key is type followed by name, e.g. type font and name Bold give fontBold; a null
        // name is unlocked only by the all-unlock flag.
        return isUnlocked(context, name == null ? null : type + name);
    }

    public static boolean isAvailable(Context context, String name) {
        return isUnlocked(context, name);
    }

    public static boolean isAdUnlocked(Context context, String path) {
        return isUnlocked(context, path);
    }

    public static boolean isProUser(Context context) {
        return isUnlocked(context);
    }

    public static void saveRemoveAds(Context context, boolean removeAds) {
        prefs(context).edit().putBoolean(KEY_REMOVE_ADS, removeAds).apply();
    }

    /**
     * No ads for a subscriber or after a restored purchase.
     */
    public static boolean isAdFree(Context context) {
        // Either flag alone is enough.
        return isUnlocked(context) || prefs(context).getBoolean(KEY_REMOVE_ADS, false);
    }

    public static boolean isAdRemoved(Context context) {
        return isAdFree(context);
    }

    public static boolean isAdsDisabled(Context context) {
        return isAdFree(context);
    }

    public static String getPrice(Context context, String defaultPrice) {
        return prefs(context).getString(KEY_PRICE, defaultPrice);
    }

    public static String getPendingItem() {
        return pendingItem;
    }

    public static void setItemState(String key, boolean unlocked) {
        itemStates.put(key, unlocked);
        // A successful unlock clears the pending item; a failed one makes this key pending,
        // replacing any earlier pending key.
        pendingItem = unlocked ? "" : key;
    }

    public static void resetItem(Context context, String key) {
        itemStates.remove(key);
        // The pending item is cleared only when it is this key.
        if (key != null && key.equals(pendingItem)) pendingItem = "";
    }

    /**
     * SHA-1 of the app's signing certificate in hex, or "" when it can't be read.
     */
    public static String getSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) return "";
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two uppercase hex digits, so the 20-byte SHA-1 digest gives 40
            // characters.
            for (byte b : digest) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            // Any lookup or digest failure gives the empty string.
            return "";
        }
    }
}
