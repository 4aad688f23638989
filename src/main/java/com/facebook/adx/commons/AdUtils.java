/*
 * Picks from a JSON config array the ad network entries that apply to one placement, preferring
 * entries tied to that placement over untagged ones.
 */
package com.facebook.adx.commons;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {
    /**
     * The networks of one placement from a config array [{network, id[, ad_rate][, placement]}]:
     * the items naming that placement, else those naming none. Null for an empty config; a broken
     * one throws.
     */
    public static JSONArray getNetworkList(Context context, String placement, String config) throws JSONException {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        JSONArray all = new JSONArray(config);
        JSONArray placed = new JSONArray();
        JSONArray general = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            // An absent "placement" key gives null, so only items with no placement key at all
            // count as general.
            String itemPlacement = item.optString("placement", null);
            if (itemPlacement == null) {
                general.put(item);
            } else if (itemPlacement.equals(placement)) {
                placed.put(item);
            }
        }
        // Example: items A{placement:"home"} and B{} give [A] for placement "home" and [B] for
        // "menu", since no item names "menu".
        return placed.length() > 0 ? placed : general;
    }
}
