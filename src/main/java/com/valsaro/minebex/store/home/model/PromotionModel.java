/*
 * Gson model of a store promotion module entry. It carries the item and its ids, stock counts,
 * three price fields, module title, type and images, icon promotions, captain texts and VIP price
 * info. isVip looks only at the captain texts, while isValidity needs an end time and one exact
 * module type.
 */
package com.valsaro.minebex.store.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

public class PromotionModel extends MineBexBaseModel implements BizModel2 {

    @SerializedName("iid")
    public int mIid;
    @SerializedName("event_id")
    public int mEventId;
    @SerializedName("uid")
    public int mUid;
    @SerializedName("img")
    public String mImg;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("sale_tip")
    public String mSaleTip;
    @SerializedName("target")
    public String mTarget;
    /**
     * Both times are kept as long values. isValidity reads only mGmtEnd.
     */
    @SerializedName("gmt_create")
    public long mGmtCreate;
    @SerializedName("gmt_end")
    public long mGmtEnd;
    /**
     * Three separate stock counts. None of them is checked or combined in this class.
     */
    @SerializedName("total_stock")
    public int mTotalStock;
    @SerializedName("surplus_stock")
    public int mSurplusStock;
    @SerializedName("stock")
    public int mStock;
    /**
     * Three int price fields, price_ori, price and origin_price, each bound on its own. This class
     * does no price arithmetic.
     */
    @SerializedName("price_ori")
    public int mPriceOri;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("origin_price")
    public int mOriginPrice;
    @SerializedName("product_id")
    public int mProductId;
    @SerializedName("sale_num")
    public int mSaleNum;
    @SerializedName("promotion_module_title")
    public String mPromotionModuleTitle;
    @SerializedName("promotion_module_type")
    public String mPromotionModuleType;
    @SerializedName("promotion_module_back_img")
    public String mPromotionModuleBg;
    @SerializedName("promotion_module_img")
    public String mPromotionModuleImg;
    @SerializedName("product_img")
    public String mProductImg;
    @SerializedName("tags")
    public String mTags;
    @SerializedName("item_track_data")
    public String mItemTrackData = "";
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;
    // 成团标签内容
    @SerializedName("item_price")
    public String mItemPrice;
    // 提示
    @SerializedName("captain_cms_prefix")
    public String mCmsPreFix;
    // 价格
    @SerializedName("captain_cms_desc")
    public String mCmsDesc;

    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;


    /**
     * Same rule as HotSaleItemModel.isVip: both captain texts must be non-empty, and vipPriceInfo
     * is ignored.
     */
    public boolean isVip() {
        return !TextUtils.isEmpty(mCmsPreFix) && !TextUtils.isEmpty(mCmsDesc);
    }

    /**
     * Requires a non-zero end time and a module type equal to "xlg", compared case-sensitively. A
     * null type fails, and so does an entry with an end time set but type "XLG".
     */
    public boolean isValidity() {
        return mGmtEnd != 0 && TextUtils.equals("xlg", mPromotionModuleType);
    }
}
