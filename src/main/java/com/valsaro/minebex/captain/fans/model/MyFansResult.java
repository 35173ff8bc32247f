/*
 * Top-level Gson model of the my-fans response. It holds paging fields, tabs, a success flag, a
 * message and one object per page section, such as the fan brief, upgrade, renewal, progress,
 * invite process and hotspot ads. Any section missing from the response stays null.
 */
package com.valsaro.minebex.captain.fans.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.captain.home.bean.CaptainBecomeProgressBean;
import com.valsaro.minebex.captain.home.bean.CaptainRenewalBean;
import com.valsaro.minebex.captain.home.bean.MyFansBean;
import com.valsaro.minebex.captain.views.InviteFansButton;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.MartShowTab;

import java.util.List;

public class MyFansResult extends MineBexBaseModel {

    /**
     * The page value arrives as a string, not a number.
     */
    @SerializedName("page")
    public String mPage;

    /**
     * A boolean, so a missing key reads as false.
     */
    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("tab")
    public List<MartShowTab> mTabs;

    @SerializedName("fans_brief")
    public MyFansBrief mMyFansBrief;

    @SerializedName("upgrade_vip")
    public UpgradeVipBean mUpgradeVipBean;

    // 团长续费
    @SerializedName("captain_renewal")
    public CaptainRenewalBean mCaptainRenewalBean;

    /**
     * Carries the inviteFans and quickUpgrade data that the progress holder's click handlers read.
     */
    @SerializedName("captain_become_progress")
    public CaptainBecomeProgressBean mCaptainBecomeProgressBean;

    @SerializedName("invite_reward")
    public MyFansBean mMyFansBean;

    @SerializedName("fans_list")
    public List<FansListBean> mFansList;

    /**
     * Each item is of the same Ads type that the hotspot spot listener passes to AdRouter.openAd.
     */
    @SerializedName("hot_ads")
    public List<Ads> hotAds;

    @SerializedName("invite_process")
    public InviteProcessBean mInviteProcess;

    // 邀请更多
    @SerializedName("ads_info")
    public InviteFansButton.InviteButtonData adsInfo;

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;
}
