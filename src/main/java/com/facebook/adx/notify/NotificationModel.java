/*
 * Plain holder with no logic; each getter returns what its setter stored. id, vibirate and
 * priority are boxed, so their getters return null until a setter runs, while the setters take
 * primitives. channel, longDescription, bigPicture and iconLink have no setter here, and
 * outSideApp is a primitive that reads false until set.
 */
package com.facebook.adx.notify;

/**
 * One push notification: its texts and images, and what opening it leads to (a link, in the app or
 * outside it, a game, or a class of a package; the launcher otherwise).
 */
public class NotificationModel {
    private String channel;
    /**
     * Boxed: null means not set, while setId takes an int.
     */
    private Integer id;
    /**
     * Read and written through getVibrate and setVibrate; null until setVibrate runs.
     */
    private Boolean vibirate;
    /**
     * Null until setPriority runs, so callers must check before unboxing.
     */
    private Integer priority;
    private String className;
    private String link;
    private String packageName;
    /**
     * Primitive, so unset reads as false.
     */
    private boolean outSideApp;
    private String meta;
    private String title;
    private String description;
    private String longDescription;
    private String bigPicture;
    private String iconLink;

    public String getChannel() { return channel; }
    public Integer getId() { return id; }
    public void setId(int id) { this.id = id; }
    public Boolean getVibrate() { return vibirate; }
    public void setVibrate(boolean vibirate) { this.vibirate = vibirate; }
    public Integer getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public boolean getOutSideApp() { return outSideApp; }
    public void setOutSideApp(boolean outSideApp) { this.outSideApp = outSideApp; }
    public String getMeta() { return meta; }
    public void setMeta(String meta) { this.meta = meta; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getLongDescription() { return longDescription; }
    public String getBigPicture() { return bigPicture; }
    public String getIconLink() { return iconLink; }
}
