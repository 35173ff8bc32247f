/*
 * Models the user header cell of the mine home list as Gson reads it: a title, theme colours, a
 * background image, a list of menu entries, profile icons and one right-hand item. The two nested
 * classes give the shape of each menu entry and of the right item.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MineHomeCellUser extends MineHomeCellBase {
    @SerializedName("menu")
    public List<Menu> mMenus;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("profile_icons")
    public List<ProfileIcon> mProfileIcons;
    @SerializedName("right_item")
    public RightItem mRightItem;
    @SerializedName("theme_text_color")
    public String mThemeTextColor;
    @SerializedName("theme_button_color")
    public String mThemeButtonColor;
    @SerializedName("back_img")
    public String mBackImg;

    /**
     * The right item and each menu entry both carry an ename, an image and a target; a menu entry
     * also has a title and a notify string.
     */
    public static class RightItem extends MineBexBaseModel {
        @SerializedName("ename")
        public String mEname;
        @SerializedName("img")
        public String mImg;
        @SerializedName("text")
        public String mText;
        @SerializedName("target")
        public String mTarget;
    }

    public static class Menu extends MineBexBaseModel {
        @SerializedName("ename")
        public String mEname;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("img")
        public String mImg;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("notify")
        public String mNotify;
    }
}
