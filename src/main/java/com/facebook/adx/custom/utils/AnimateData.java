/*
 * Holds the settings that one XML widget's description string yields; DataUtils in the same
 * package fills it field by field, and callers read it through the getters.
 */
package com.facebook.adx.custom.utils;

import java.util.List;

/**
 * What an XML widget shows and opens, parsed from its tag and content description by DataUtils.
 */
public class AnimateData {
    String name;
    int image;
    /**
     * Defaults apply for keys the data leaves out: interval 100 and show true, other numbers 0,
     * strings and countries null.
     */
    int interval = 100;
    int repeat;
    int delay;
    boolean show = true;
    boolean hideVip;
    String target;
    String keyword;
    String url;
    List<String> countries;

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public int getInterval() {
        return interval;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getDelay() {
        return delay;
    }

    public boolean getShow() {
        return show;
    }

    public boolean getHideVip() {
        return hideVip;
    }

    public String getTarget() {
        return target;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // The only field that can be changed from outside the package.
        this.url = url;
    }

    public List<String> getCountries() {
        return countries;
    }
}
