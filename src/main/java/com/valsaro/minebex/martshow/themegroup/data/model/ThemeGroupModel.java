/*
 * Gson-mapped theme group response with the same JSON keys as AutumnThemeGroupModel but built on
 * MineBexBaseModel, with its own nested share, banner and promotion types. Callers read the public
 * fields directly and ask canLoadMore before requesting the next page.
 */
package com.valsaro.minebex.martshow.themegroup.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.BrandCat;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ThemeGroupModel extends MineBexBaseModel {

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
     * True only when has_more is exactly 1; a missing key leaves the int at 0 and stops paging.
     */
    public boolean canLoadMore() {
        return hasMore == 1;
    }
    
    public static class ShareInfo2{
    }

    public static class Banner {
    }
    
    /**
     * 限时优惠
     */
    public static class PromotionInfo{
    }
}
