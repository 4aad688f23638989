/*
 * Turns a widget's tag and description string into an AnimateData by splitting on semicolons and
 * matching each key.
 */
package com.facebook.adx.custom.utils;

import java.util.Arrays;

public class DataUtils {
    /**
     * Parses "key=value;key=value" (keys: name, image, interval, repeat, delay, show, hide_vip,
     * target, keyword, url, countries as a comma list). The tag is the target when the data names
     * none. Unknown keys and numbers that do not parse are skipped; null data gives the defaults.
     */
    public static AnimateData parseData(String tag, String data) {
        AnimateData animateData = new AnimateData();
        // Set first, so a target key anywhere in the data overrides the tag.
        animateData.target = tag;
        if (data == null) {
            return animateData;
        }
        for (String pair : data.split(";")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' or with nothing before it, such as "show" or "=5", is ignored.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            // Only the first '=' splits, so "url=a=b" keeps "a=b" as the value.
            String value = pair.substring(eq + 1).trim();
            try {
                // A key given twice keeps its last value, since the pairs overwrite in order.
                switch (key) {
                    case "name": animateData.name = value; break;
                    case "image": animateData.image = Integer.parseInt(value); break;
                    case "interval": animateData.interval = Integer.parseInt(value); break;
                    case "repeat": animateData.repeat = Integer.parseInt(value); break;
                    case "delay": animateData.delay = Integer.parseInt(value); break;
                    // Any value other than "true", ignoring case, sets false.
                    case "show": animateData.show = Boolean.parseBoolean(value); break;
                    case "hide_vip": animateData.hideVip = Boolean.parseBoolean(value); break;
                    case "target": animateData.target = value; break;
                    case "keyword": animateData.keyword = value; break;
                    case "url": animateData.url = value; break;
                    // Items are not trimmed: "US, VN" gives "US" and " VN", which checkDeny trims
                    // when comparing.
                    case "countries": animateData.countries = Arrays.asList(value.split(",")); break;
                    default: break;
                }
            } catch (NumberFormatException e) {
                // the default stays
            }
        }
        return animateData;
    }
}
