/*
 * Gson model for the shop introduction reply: shop name, follow status, product and sales counts,
 * favourable rate, avatar, introduction text, mall type and a list of rating items. It extends the
 * raw PageModel, and getList returns the rating list as the page content.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

/**
 * 获取店铺简介的返回结果
 */
public class ShopIntroductionResult extends PageModel {

    /**
     * Values 0 to 3 for mFollowStatus.
     */
    public static final int SHOP_STATUS_UNFOLLOWED = 0;
    public static final int SHOP_STATUS_FOLLOWED = 1;
    public static final int SHOP_STATUS_COFOLLOWED = 2;//互相关注
    public static final int SHOP_STATUS_FOLLOWED_SELF = 3;//自己的店铺

    @Expose
    @SerializedName("shop_name")
    public String mShopName;
    @Expose
    @SerializedName("follow_status")
    public int mFollowStatus;//0 未关注, 1 已关注  2 互相关注 3自己的店铺
    @Expose
    @SerializedName("product_count")
    public int mProductCount;
    @Expose
    @SerializedName("sales_count")
    public int mSales;
    /**
     * Kept as a string rather than a number.
     */
    @Expose
    @SerializedName("favourable_rate")
    public String mFavourableRate;//好评率
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;
    @Expose
    @SerializedName("mall_type")
    public int mMallType;
    @Expose
    @SerializedName("rates")
    public List<ShopIntroductionRateItem> mRate;


    /**
     * The raw List return matches the raw PageModel superclass. The items are
     * ShopIntroductionRateItem entries from the rates key, or null if that key is absent.
     */
    @Override
    public List getList() {
        return mRate;
    }
}
