/*
 * Holds one house ad's text fields read from a JSON object, opens its link, and travels between
 * components as a Parcelable. All fields live in one string array indexed in the order of KEYS.
 * Each getter's index, the constructor and the parceling must therefore stay in step with that
 * order.
 */
package com.facebook.adx.commons.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One house ad as the server sends it. Absent fields are null.
 */
public class MonsterAd implements Parcelable {
    /**
     * Index order matters: getTitle reads 0 and getColor reads 10. A new key must go at the end,
     * or the getters must be renumbered.
     */
    private static final String[] KEYS = {"title", "description", "call_action", "icon", "banner", "rate",
            "rate_count", "dev_name", "link", "package_name", "color"};
    private final String[] values;

    public MonsterAd(JSONObject json) {
        values = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            // isNull is true both for absent keys and for JSON null, so both become null. Other
            // values, numbers included, are kept as text; a rate of 4.5 becomes "4.5".
            values[i] = json.isNull(KEYS[i]) ? null : json.optString(KEYS[i]);
        }
    }

    private MonsterAd(Parcel in) {
        // Reads back exactly the array that writeToParcel wrote, so its length is that of KEYS.
        values = in.createStringArray();
    }

    public String getTitle() {
        return values[0];
    }

    public String getDescription() {
        return values[1];
    }

    public String getCallAction() {
        return values[2];
    }

    public String getIcon() {
        return values[3];
    }

    public String getBanner() {
        return values[4];
    }

    public String getRate() {
        return values[5];
    }

    public String getRateCount() {
        return values[6];
    }

    public String getDevName() {
        return values[7];
    }

    public String getLink() {
        return values[8];
    }

    public String getPackageName() {
        return values[9];
    }

    public String getColor() {
        return values[10];
    }

    /** Opens the ad's link, or else the Play Store page of its app. */
    public void goBrowser(Context context) {
        // With no link, the store page address is built from the package name.
        String link = getLink() != null ? getLink() : "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(values);
    }

    public static final Creator<MonsterAd> CREATOR = new Creator<MonsterAd>() {
        @Override
        public MonsterAd createFromParcel(Parcel in) {
            return new MonsterAd(in);
        }

        @Override
        public MonsterAd[] newArray(int size) {
            return new MonsterAd[size];
        }
    };
}
