/*
 * One MenuPopup row: title text, an optional left icon where 0 means none, and an unread badge
 * count.
 */
package com.valsaro.minebex.forum.common.base.menu;

public class MenuItem2 {
    public String title;
    public int iconRes;
    public int unreadCount;

    public MenuItem2() {
    }

    public MenuItem2(int iconRes, String title) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
