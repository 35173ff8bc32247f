/*
 * Gson bean for product-detail extras, holding like state, user info, platform advantages, coupon
 * data, shipping text and region, an activity block and moment tags, each from its own JSON key.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.module.c2c.bean.PlatformAdvantage;

import java.util.List;

/**
 * Extra product-detail data shown on the C2C product page.
 */
public class C2CProductDetailExtra extends MineBexBaseModel {

    /**
     * 是否已赞
     */
    @Expose
    @SerializedName("is_liked")
    public int mIsLike;


    /**
     * 用户信息
     */
    @Expose
    @SerializedName("user_info")
    public UserInfoItem mUserInfo;

    /**
     * 平台优势
     */
    @Expose
    @SerializedName("platform_advantages")
    public List<PlatformAdvantage> mPlatformAdvantages;


    /**
     * Coupon activity data arrive as plain strings.
     */
    @Expose
    @SerializedName("coupon_activity_data")
    public List<String> mCouponActivityData;

    /**
     * The shipping_desc key lands in a field named mShippingTpl.
     */
    @Expose
    @SerializedName("shipping_desc")
    public String mShippingTpl;
    
    /**
     * 商品的邮寄地区
     */
    @Expose
    @SerializedName("ship_city")
    public String mShippingRegion;

    /**
     * Reuses ProductDetail.ActivityInfo to map the activity object.
     */
    @Expose
    @SerializedName("activity")
    public ProductDetail.ActivityInfo act;

    /**
     * 标签
     */
    @Expose
    @SerializedName("moment_tags")
    public List<NewTimeLineMoment.Tag> mMomentTags;


}
