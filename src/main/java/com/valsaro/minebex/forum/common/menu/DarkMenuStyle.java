/*
 * Dark look for DropdownMenu, selected by style 1: a dark dropdown background, white text and a
 * dark horizontal divider.
 */
package com.valsaro.minebex.forum.common.menu;

import android.graphics.Color;

import com.valsaro.minebex.beibeiapp.R;

public class DarkMenuStyle implements DropdownMenu.MenuStyle {
    @Override public int getBackgroundRes() {
        return R.drawable.forum_bg_menu_dark_dropdown;
    }

    @Override public int getTextColor() {
        return Color.WHITE;
    }

    @Override public int getDividerRes() {
        return R.drawable.divider_menu_dark_horizontal;
    }
}
