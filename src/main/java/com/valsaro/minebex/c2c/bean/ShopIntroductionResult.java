/*
 * Gson-mapped shop profile: name, avatar, introduction, product and sales counts, favourable rate
 * as text, mall type and follow status. The rating list is its paged content through getList.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class ShopIntroductionResult extends PageModel {
    /**
     * These are the values that mFollowStatus takes, so comparisons can use them instead of the
     * bare numbers 0 to 3.
     */
    public static final int SHOP_STATUS_UNFOLLOWED = 0;
    public static final int SHOP_STATUS_FOLLOWED = 1;
    public static final int SHOP_STATUS_COFOLLOWED = 2;
    public static final int SHOP_STATUS_FOLLOWED_SELF = 3;

    /**
     * 0 为未关注，1 为仅你关注，2 为相互关注，3 是自己
     */
    @Expose
    @SerializedName("follow_status")
    public int mFollowStatus;

    @Expose
    @SerializedName("rates")
    public List<ShopIntroductionRateItem> mRate;
    @Expose
    @SerializedName("shop_name")
    public String mShopName;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;


    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    @Expose
    @SerializedName("product_count")
    public int mProductCount;


    @Expose
    @SerializedName("favourable_rate")
    public String mFavourableRate;


    @Expose
    @SerializedName("sales_count")
    public int mSales;

    @Expose
    @SerializedName("mall_type")
    public int mMallType;

    /**
     * Only the rates are paged; the profile fields are not part of the list.
     */
    @Override
    public List getList() {
        return mRate;
    }
}
