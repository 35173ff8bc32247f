/*
 * Gson model of one member-center page response. It groups the content blocks, such as ads,
 * rights, product lists, the high-return and upgrade sections, the floating button, user info and
 * header info, with the paging fields. VipHomeLoader reads page and has_more from it to set up the
 * next request.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Fields absent from the JSON keep their Java defaults: page_track_data reads "default",
 * refresh_interval 1800, has_more false and page 0. A response without page therefore sets the
 * loader's next page to 1.
 */
public class VipData extends MineBexBaseModel {

    /**
     * VIP广告
     */
    @SerializedName("vip_invite_ads")
    public List<Ads> mAdBanners;

    /**
     * 热点广告
     */
    @SerializedName("vip_hotspot_ads")
    public List<Ads> mHotspotAds;

    /**
     * vip权益的特权值
     */

    @SerializedName("vip_benefits")
    public List<VipRight> mVipRights;

    /**
     * 展示 vip 商品信息
     */

    @SerializedName("vip_items_info")
    public VipProduct mVipProduct;

    /**
     * 展示 vip 双列商品信息
     */

    @SerializedName("vip_double_items_info")
    public VipDoubleItemModel vipDoubleItemModel;

    /**
     * 展示 vip 信息,高返Item
     */

    @SerializedName("vip_high_return")
    public VipHighReturn mVipHighReturn;

    /**
     * Upgrade gift block: a shared cell header plus its coupon list.
     */
    @SerializedName("vip_upgrade_present")
    public VipUpgradePresent mVipUpgradePresent;


    /**
     * 提升会员收入浮动按钮
     */

    @SerializedName("suspension_upgrade_button")
    public VipOpenTopBtn mVipOpenTopBtn;

    /**
     * 返回埋点信息
     */

    @SerializedName("page_track_data")
    public String mPageTrackData = "default";

    /**
     * 是否有更多
     */

    @SerializedName("has_more")
    public boolean mHasMore;

    /**
     * 当前页
     */

    @SerializedName("page")
    public int mPage;

    /**
     * 返回当前用户的返利信息
     */

    @SerializedName("user_info")
    public VipUserInfo mVipUserInfo;

    /**
     * 用户的收入
     */

    @SerializedName("vip_income_grade_info")
    public VipUserInfoModel mVipUserInfoModel;

    /**
     * 非VIP用户的头部信息
     */

    @SerializedName("vip_header_info")
    public NotVipUserInfoModel mNotVipUserInfoModel;

    /**
     * 会员购买活动target
     */

    @SerializedName("vip_upgrade_target")
    public String mVipUpgradeTarget;

    /**
     * Stays 1800 whenever the response omits refresh_interval.
     */
    @SerializedName("refresh_interval")
    public int mRefreshInterval = 1800;


    /**
     * 会员升级权益卡信息
     */
    @SerializedName("upgrade_benefits_card_info")
    public UpgradeBenefitsCardModel mUpgradeBenefitsCardModel;
}
