/*
 * Gson-mapped model for one promoted product in the limited-time sale list. Each @SerializedName
 * field takes the JSON value under its key. mCmsColor, mMainColor and mEarnCmsColor have no
 * annotation, and nothing in this class assigns them. mStock starts at -1, so a payload without a
 * stock key is not reported as sold out. isSoldOut and hasVideo derive display state from the
 * parsed fields, and isValidity accepts every instance.
 */
package com.valsaro.minebex.martshow.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

/**
 * 限时特惠-title数据模型
 **/
public class MsHomePosterModel extends BaseModel {

    /**
     * 商品iid
     */
    @SerializedName("iid")
    public int mIId;

    /**
     * 商品title，如“天然皂基沐浴露”
     */
    @SerializedName("title")
    public String mTitle;

    /**
     * 商品库存数
     */
    @SerializedName("stock")
    public int mStock = -1;

    /**
     * 商品item点击初始化传值
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    /**
     * 商品描述
     */
    @SerializedName("promotion_desc")
    public String mDesc;

    /**
     * 圆角方向
     */
    @SerializedName("corner_radius_direction")
    public int cornerRadiusDirection;

    /**
     * 描述标签
     */
    @SerializedName("promotion_sign")
    public PromotionSign mDescSign;

    /**
     * 商品icon
     */
    @SerializedName("img")
    public String mImg;

    /**
     * 商品现价
     */
    @SerializedName("price")
    public int mPrice;

    /**
     * 商品原价
     */
    @SerializedName("origin_price")
    public int originPrice;

    /**
     * 跳转对应目标行为
     */
    @SerializedName("target")
    public String mTarget;

    /**
     * 额外参数
     */
    @SerializedName("ext")
    public String mExt;

    /**
     * 额外的跳转参数
     */
    @SerializedName("ext_target")
    public String extTarget;

    /**
     * 商品参与活动
     */
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * 视频字段
     */
    @SerializedName("video_url")
    public String mVideoUrl;

    /**
     * 品牌名
     */
    @SerializedName("brand_name")
    public String brandName;

    /**
     * cms 通用背景商品icon角标字段
     */
    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    /**
     * Nested VIP pricing object; null when the payload omits vip_price_info.
     */
    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;

    /**
     * The key captain_cms_prefix lands in mCommissionDesc, and captain_cms_desc in
     * mCommissionValue, so the key and field names do not line up.
     */
    @SerializedName("captain_cms_prefix")
    public String mCommissionDesc;

    @SerializedName("captain_cms_desc")
    public String mCommissionValue;

    //网络返回的cms 字段
    @SerializedName("cms_color")
    public String mNetCmsColor;
    //展示使用的cms颜色
    public String mCmsColor;


    //网络返回的价格颜色字段
    @SerializedName("temai_price_color")
    public String mNetMainColor;
    //展示使用的价格颜色
    public String mMainColor;
    //展示使用的赚取佣金颜色
    public String mEarnCmsColor;

    /**
     * 是否为期货商品
     * 1 期货
     * 0 非期货
     */
    @SerializedName("is_presale")
    public int mIsFuture;

    /**
     * 是否能够显示购买券
     */
    @SerializedName("has_buying_coupon")
    public boolean mHasBuyingCoupon;

    /*
    * 购买券的信息
    * */
    @SerializedName("coupon_info")
    public CouponInfo mCouponInfo;

    /*
     * 吸引用户购买的留言
     * */
    @SerializedName("buying_info")
    public String mBuyingInfo;

    /**
     * 通知标题
     */
    @SerializedName("notify_title")
    public String mNotifyTitle;

    /**
     * 通知正文内容
     */
    @SerializedName("notify_body")
    public String mNotifyBody;

    /**
     * 通知button中文字
     */
    @SerializedName("notify_text")
    public String mNotifyText;

    /**
     * 通知的target
     */
    @SerializedName("notify_target")
    public String mNotifyTarget;

    /**
     * 分类id
     */
    @SerializedName("notify_class_id")
    public String mNotifyClassId;

    /**
     * 通知时间
     */
    @SerializedName("notify_time")
    public long mNotifyTime;

    /**
     * Plain list of tag strings; MsTodayHotSaleProductModel.ItemsBean maps the same key.
     */
    @SerializedName("promotion_tag")
    public List<String> promotionTag;

    /**
     * 雪花小头图
     */
    @SerializedName("ext_avatars")
    public List<String> mSnatchImgs;

    /**
     * 会员佣金文案
     */
    @SerializedName("show_vip_cms_desc")
    public String showVipCmsDesc;

    /**
     * 会员佣金价格
     */
    @SerializedName("show_vip_cms_price")
    public String showVipCmsPrice;

    /**
     * 会员佣金颜色
     */
    @SerializedName("show_vip_cms_color")
    public String showVipCmsColor;

    @SerializedName("bottom_line")
    public int bottomLine;

    /*推荐信息*/
    @SerializedName("recom_info")
    public RecomInfo mRecomInfo;

    /**
     * Only an exact 0 counts as sold out, so the default -1 and any positive stock return false.
     */
    public boolean isSoldOut() {
        return mStock == 0;
    }

    public boolean hasVideo() {
        // isEmpty rejects null and "", and the trim check also rejects whitespace-only values such
        // as "   ".
        return !TextUtils.isEmpty(mVideoUrl) && mVideoUrl.toString().trim().length() != 0;
    }

    @Override
    public boolean isValidity() {
        // Always true, so a poster with no title, image or price still passes the validity gate.
        return true;
    }

    /**
     * No fields, so a promotion_sign object parses to an empty instance and only its presence or
     * absence can be observed.
     */
    public static final class PromotionSign {

    }

    /**
     * Sales summary nested under recom_info: sold count, unit, prefix text, buyer avatars and
     * colors.
     */
    public static final class RecomInfo {

        /*已售数量*/
        @SerializedName("sold_num")
        public int soldNum;

        /*数量单位*/
        @SerializedName("sold_unit")
        public String soldUnit;

        /*已人购买前缀文案*/
        @SerializedName("sold_pre")
        public String soldPre;

        /*购买用户头像*/
        @SerializedName("avatars")
        public List<String> avatars;

        /*已售数量 文案颜色*/
        @SerializedName("sold_num_color")
        public String soldNumColor;

        /**
         * Unlike soldNumColor, this key carries a list of color strings rather than a single one.
         */
        @SerializedName("sold_colors")
        public List<String> soldColors;
    }

    /**
     * 购买券的信息
     */
    public static final class CouponInfo {
        /**
         * 活动的ID
         */
        @SerializedName("activity_id")
        public String activityId;

        /**
         * 购买券的类型
         */
        @SerializedName("coupon_type")
        public int couponType;

        /**
         * 购买券的图片
         */
        @SerializedName("coupon_img")
        public String couponImg;
    }
}
