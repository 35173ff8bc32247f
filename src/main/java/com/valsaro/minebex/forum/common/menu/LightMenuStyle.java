/*
 * Light look for DropdownMenu, selected by style 2: a light menu background, grey 0xff666666 text
 * and a light horizontal divider.
 */
package com.valsaro.minebex.forum.common.menu;

import com.valsaro.minebex.beibeiapp.R;

public class LightMenuStyle implements DropdownMenu.MenuStyle {
    @Override public int getBackgroundRes() {
        return R.drawable.shequ_img_more_bg;
    }

    @Override public int getTextColor() {
        return 0xff666666;
    }

    @Override public int getDividerRes() {
        return R.drawable.divider_menu_light_horizontal;
    }
}
