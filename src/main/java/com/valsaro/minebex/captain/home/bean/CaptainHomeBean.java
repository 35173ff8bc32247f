/*
 * Holds the captain home page response as Gson reads it. Each field is bound by its
 * @SerializedName key to one section bean, mostly from this package. A section whose key is absent
 * stays null, while the primitives page and hasMore fall back to 0 and false. No method here
 * touches the data: callers read the public fields directly after parsing. itemOrderList is kept
 * beside the sections as a plain list of strings.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CaptainHomeBean extends MineBexBaseModel {
    /**
     * Primitive int, so a response without the page key leaves it at 0.
     */
    @SerializedName("page")
    public int page;
    /**
     * Primitive boolean, so an absent has_more key reads as false.
     */
    @SerializedName("has_more")
    public boolean hasMore;
    /**
     * Null when loop_ads is absent, so check it before iterating.
     */
    @SerializedName("loop_ads")
    public List<Ads> adsList;

    @SerializedName("captain_order")
    public CaptainOrderBean captainOrder;
    @SerializedName("captain_info")
    public CaptainInfoBean captainInfo;
    @SerializedName("captain_tools")
    public List<MenuItemBean> captainTools;
    @SerializedName("captain_today_task")
    public TodayTaskBean todayTaskBean;
    @SerializedName("captain_today_hot")
    public CaptainTodayHotBean captainTodayHot;
    @SerializedName("my_fans")
    public MyFansBean myFans;
    @SerializedName("new_captain_task")
    public CaptainTaskBean mCaptainTaskBean;
    @SerializedName("captain_interest")
    public List<CaptainInterestBean> mCaptainInterestBean;
    @SerializedName("invite_new_area")
    public CaptainInviteNewAreaBean inviteNewArea;
    @SerializedName("invite_double_items_area")
    public InviteDoubleItems inviteDoubleItems;
    @SerializedName("captain_upgrade_card")
    public CaptainUpgradeCardBean mCaptainUpgradeCardBean;
    @SerializedName("captain_upgrade_steps")
    public CaptainUpgradeStepsBean captainUpgradeStepsBean;
    @SerializedName("captain_float_banner")
    public CaptainFloatBannerBean mCaptainFloatBannerBean;
    @SerializedName("captain_benefit")
    public ImageCellBean captainBenefit;
    /**
     * Bound to captain_invite_tip even though the field is named upgradeSkill; trace this section
     * by its JSON key. It shares the ImageCellBean type with captainBenefit.
     */
    @SerializedName("captain_invite_tip")
    public ImageCellBean upgradeSkill;
    @SerializedName("income_info")
    public CaptainIncomeInfoBean incomeInfo;
    @SerializedName("recom_material")
    public MaterialSectionBean recomMaterial;
    @SerializedName("captain_invite_code_area")
    public InviteCodeAreaBean inviteCodeArea;
    @SerializedName("captain_renewal")
    public CaptainRenewalBean mCaptainRenewalBean;
    @SerializedName("captain_become_progress")
    public CaptainBecomeProgressBean mCaptainBecomeProgressBean;
    @SerializedName("captain_invite_float")
    public CaptainInviteFloatBean captainInviteFloat;
    @SerializedName("earn_money_guide")
    public EarnMoneyGuideBean mEarnMoneyGuideBean;

    @SerializedName("expiration_income_info")
    public ExpirationIncomeInfoBean mExpirationIncomeInfoBean;

    /**
     * The key must match the server spelling exactly, vip_expire_upgress as written, or the field
     * stays null.
     */
    @SerializedName("vip_expire_upgress")
    public VipExpireReminderBean vipExpireReminderBean;


    @SerializedName("captain_benefit_banner")
    public CaptainBenefitBanner mCaptainBenefitBanner;

    /**
     * Initialised to an empty string rather than null; an explicit JSON null would still replace
     * it.
     */
    @SerializedName("page_track_data")
    public String pageTrackData = "";

    //vip升级进度
    @SerializedName("vip_upgrade_progress")
    public VipUpgradeProgressBean vipUpgradeProgress;

    //vip活动相关
    @SerializedName("vip_activity_alert")
    public VipActivityAlertBean vipActivityAlertBean;

    @SerializedName("cultivate_captain")
    public CultivateCaptainBean cultivateCaptain;

    /**
     * Only holds the strings from item_order; nothing in this bean reorders the other fields by
     * it.
     */
    @SerializedName("item_order")
    public List<String> itemOrderList;

    @SerializedName("can_be_fans_friends")
    public CanBeFansFriendsBean canBeFansFriendsBean;

    @SerializedName("captain_head_bg")
    public CaptainHeadBgBean captainHeadBg;

    /**
     * Reuses NotCaptainMyFansBean for captain_becoming_area, so that type serves two sections'
     * shapes.
     */
    @SerializedName("captain_becoming_area")
    public NotCaptainMyFansBean captainBecomingArea;

    @SerializedName("invite_top_item_area")
    public InviteTopItemAreaBean inviteTopItemAreaBean;
}
