/*
 * Mutable holder for one share tile, filled through setters; every field stays zero or null until
 * it is set.
 */
package com.norretia.hot.model;

/**
 * One tile of a share dialog: the platform code (1 WeChat Moments, 2 WeChat friend, 3 Weibo, 4 QQ,
 * ...), its icon and its label.
 */
public class ShareItemBean {
    private int platform;
    /**
     * Stored as an int rather than an image object, and left at zero until setIcon runs.
     */
    private int icon;
    private String iconName;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
