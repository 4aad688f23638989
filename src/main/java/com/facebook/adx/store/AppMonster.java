/*
 * Mutable holder for one entry of the store's app list, with no logic of its own. Each getter
 * returns what its setter last stored, so text fields stay null and installed stays false until
 * set.
 */
package com.facebook.adx.store;

/**
 * One app of the more-apps store.
 */
public class AppMonster {
    private String title;
    private String icon;
    private String link;
    private String packageName;
    private String size;
    private int point;
    /**
     * Not derived from packageName here; false until setInstalled runs.
     */
    private boolean installed;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
