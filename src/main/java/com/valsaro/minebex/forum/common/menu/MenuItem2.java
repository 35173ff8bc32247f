/*
 * Plain data holder for one DropdownMenu row. The adapter reads title, iconRes (0 for no icon) and
 * badgeCount; desc is kept alongside through its getter and setter.
 */
package com.valsaro.minebex.forum.common.menu;

public class MenuItem2 {
    public String title;
    public int iconRes;
    public int badgeCount;

    public String desc;

    public MenuItem2(){
    }

    /**
     * badgeCount stays 0 with this constructor, so the row shows no badge until it is set.
     */
    public MenuItem2(int icon, String title){
        this.title = title;
        this.iconRes = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
