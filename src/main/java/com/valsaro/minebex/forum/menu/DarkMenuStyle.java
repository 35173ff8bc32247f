/*
 * Style that DropMenu uses for style type 1, its default: dark background and divider drawables
 * with white title text.
 */
package com.valsaro.minebex.forum.menu;

import android.graphics.Color;

import com.valsaro.minebex.forum.R;

public class DarkMenuStyle implements DropMenu.MenuStyle {
    @Override
    public int getBackgroundRes() {
        return R.drawable.img_c2c_personal_tanchu;
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getDividerRes() {
        return R.drawable.divider_menu_dark_horizontal;
    }
}
