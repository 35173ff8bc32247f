/*
 * MenuStyle chosen by MenuPopup for style 1, pairing white row text with its own background and
 * divider drawables.
 */
package com.valsaro.minebex.forum.common.base.menu;

import android.graphics.Color;

import com.valsaro.minebex.beibeiapp.R;

public class DarkMenuStyle implements MenuPopup.MenuStyle {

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
        return R.drawable.tool_menu_dark_horizontal;
    }
}
