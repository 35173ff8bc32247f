/*
 * Data for one drop-menu row: iconRes 0 means no icon, count drives the badge beside the title,
 * and the setters simply overwrite fields.
 */
package com.valsaro.minebex.forum.menu;

/**
 * 菜单项
 */
public class MenuEntry {
    public int iconRes;
    public int count;
    public String title;
    public String subtitle;

    public MenuEntry() {

    }

    public MenuEntry(int iconRes, String title) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
