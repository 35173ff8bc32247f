/*
 * Gson-mapped response for one page of a theme group: header texts, paging flags, the theme items,
 * share data, a banner image, item categories and a limited-time promotion. JSON keys are bound
 * through @SerializedName, and the three nested classes hold the share, banner and promotion
 * objects. Callers read the fields directly and use canLoadMore to decide whether to request a
 * further page.
 */
package com.valsaro.minebex.martshow.themegroup.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.martshow.model.BrandCat;

import java.util.List;

public class AutumnThemeGroupModel extends AutumnModel {

    @SerializedName("title")
    public String title;

    @SerializedName("top_title")
    public String topTitle;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("desc")
    public String desc;

    @SerializedName("show_filter_banner")
    public int showFilterBanner;

    @SerializedName("has_more")
    public int hasMore;

    /**
     * Items of the current page; Gson leaves this null when the JSON has no theme_items key.
     */
    @SerializedName("theme_items")
    public List<ThemeItemModel> list;

    @SerializedName("share_info")
    public ShareInfo2 shareInfo;

    @SerializedName("banner")
    public Banner banner;

    @Expose
    @SerializedName("theme_item_categories")
    public List<BrandCat> mBrandCatLit;

    @SerializedName("theme_type")
    public String themeType;

    /**
     * 限时优惠
     */
    @SerializedName("promotion_info")
    public PromotionInfo promotionInfo;

    @SerializedName("page")
    public int page;

    /**
     * Only the exact value 1 means more pages; 0, a missing key (which leaves the int at 0) or any
     * other number returns false.
     */
    public boolean canLoadMore() {
        return hasMore == 1;
    }

    public static class ShareInfo2 {

        @SerializedName("share_channel")
        public String shareChannel;

        @SerializedName("share_title")
        public String shareTitle;

        @SerializedName("share_desc")
        public String shareDesc;

        @SerializedName("share_icon")
        public String shareIcon;

        @SerializedName("share_link")
        public String shareLink;

    }

    public static class Banner {

        @SerializedName("img")
        public String img;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

    }

    /**
     * 限时优惠
     */
    public static class PromotionInfo{
        @SerializedName("gmt_begin")
        public int gmtBegin;

        @SerializedName("gmt_end")
        public int gmtEnd;

        @SerializedName("title")
        public String title;

        @SerializedName("icon")
        public String icon;
    }
}
