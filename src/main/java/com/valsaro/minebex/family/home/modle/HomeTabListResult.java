/*
 * Parses the home tab list together with the search button icon of the page header. SearchIcon
 * holds the icon string with an integer width and height, which stay 0 when the response leaves
 * them out.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

//首页Tab列表，首页顶部信息（搜索按钮）
public class HomeTabListResult extends MineBexBaseModel {


    @Expose
    @SerializedName("top_bar_icon")
    public SearchIcon mSearchIcon;

    @Expose
    @SerializedName("home_tabs")
    public List<HomeTab> mHomeTabList;

    public static class SearchIcon{
        @Expose
        @SerializedName("icon")
        public String icon;
        @Expose
        @SerializedName("width")
        public int width;
        @Expose
        @SerializedName("height")
        public int height;
    }

}
