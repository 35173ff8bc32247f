/*
 * Holds one brand showcase from the listing: brand texts, logos, stock and sales counts, group
 * avatars, and its products as BrandItem entries. isTomorrow derives the day from is_today.
 * showAsTomorrowDivider has neither @Expose nor a serialized key, so it is a client-side flag.
 */
package com.valsaro.minebex.tuan.bargain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandShowItem extends MineBexBaseModel {

    @Expose
    public int location;
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @Expose
    @SerializedName("brand_title")
    public String mBrandTitle;
    @Expose
    @SerializedName("brand_desc")
    public String mBrandDesc;
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @Expose
    @SerializedName("brand_logo_square")
    public String mBrandLogoSquare;
    @Expose
    @SerializedName("best_brand_icon")
    public String mBestBrandIcon;
    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;
    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;
    @Expose
    public int bid;
    @Expose
    @SerializedName("fightgroup_avatars")
    public List<String> mAvatarImgs;
    @Expose
    @SerializedName("main_img")
    public String mMainImg;
    @Expose
    public String show_url;
    @Expose
    public int is_today;
    @Expose
    @SerializedName("brand_items")
    public List<BrandItem> mBrandItems;
    /**是否显示明天砍的分割线*/
    public boolean showAsTomorrowDivider = false;

    /**
     * Any value other than 1 counts as tomorrow, so 0, 2, or a missing key (int default 0) all
     * return true.
     */
    public boolean isTomorrow(){
        return is_today != 1;
    }

}
