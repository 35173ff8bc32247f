/*
 * Holds one recommendation entry parsed by Gson, with id, title, price texts, image, target, sale
 * and stock counts, promotion icons, VIP price info and track data. Prices arrive as ready-made
 * description strings rather than numbers. showCms says whether the prefix-plus-description pair
 * can be shown, and it needs both parts.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

/**
 * 已开卖团长推荐Model
 */

public class NorBossRecomModel extends MineBexBaseModel implements BizModel2 {

    @SerializedName("iid")
    public int mIid;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("title_icon")
    public String mTitleIcon;

    @SerializedName("price_ori_desc")
    public String mPriceOri;

    @SerializedName("price_desc")
    public String mPrice;

    @SerializedName("img")
    public String mImg;

    @SerializedName("target")
    public String mTarget;

    /**
     * Counts stay 0 when the key is absent, because Gson leaves primitive fields at their default.
     */
    @SerializedName("sale_num")
    public int mSaleNum;

    @SerializedName("total_stock")
    public int mTotalStock;

    @SerializedName("sub_title")
    public String mSubTitle;

    @SerializedName("ext")
    public String mExt;

    @SerializedName("captain_cms_prefix")
    public String mCmsPrefix;

    @SerializedName("captain_cms_desc")
    public String mCmsDesc;

    @SerializedName("cms_color")
    public String mCmsColor;

    @SerializedName("temai_price_color")
    public String mPriceColor;

    @SerializedName("recom_desc")
    public String mRecomDesc;

    @SerializedName("sale_des")
    public String mSaleDesc;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;

    /**
     * Starts as an empty string, so it reads as "" rather than null when the JSON omits the key.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    @SerializedName("real_progress")
    public int realProgress;

    /**
     * True only when mCmsDesc and mCmsPrefix are both non-null and non-empty; for example, prefix
     * "A" with an empty description gives false.
     */
    public boolean showCms() {
        return !TextUtils.isEmpty(mCmsDesc) && !TextUtils.isEmpty(mCmsPrefix);
    }

}
