/*
 * MenuStyle chosen by MenuPopup for style 2, pairing opaque gray row text with its own background
 * and divider drawables.
 */
package com.valsaro.minebex.forum.common.base.menu;

import com.valsaro.minebex.beibeiapp.R;

public class LightMenuStyle implements MenuPopup.MenuStyle {

    @Override
    public int getBackgroundRes() {
        return R.drawable.tool_img_more_bg;
    }

    @Override
    public int getTextColor() {
        return 0xff666666;
    }

    @Override
    public int getDividerRes() {
        return R.drawable.tool_menu_light_horizontal;
    }
}
