/*
 * Style that DropMenu uses for style type 2: light background and divider drawables with opaque
 * mid-grey title text.
 */
package com.valsaro.minebex.forum.menu;

import com.valsaro.minebex.forum.R;

public class LightMenuStyle implements DropMenu.MenuStyle {
    @Override
    public int getBackgroundRes() {
        return R.drawable.shequ_img_more_bg;
    }

    @Override
    public int getTextColor() {
        return 0xff666666;
    }

    @Override
    public int getDividerRes() {
        return R.drawable.divider_menu_light_horizontal;
    }
}
