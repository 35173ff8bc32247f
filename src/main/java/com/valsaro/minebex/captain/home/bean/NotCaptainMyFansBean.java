/*
 * Gson model for the fans block shown to non-captains: counts, description texts, an InviteTipBean
 * bubble, invite button data and a target. The invite button data type is a nested class of the
 * view InviteFansButton, so this bean depends on that view class.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.captain.views.InviteFansButton;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * fansCount and captainFansCount are separate ints read from different keys, and each is 0 when
 * absent.
 */
public class NotCaptainMyFansBean extends MineBexBaseModel {

    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 粉丝数
     */
    @SerializedName("fans_count")
    public int fansCount;

    /**
     * 粉丝数描述
     */
    @SerializedName("fans_count_desc")
    public String fansCountDesc;


    /**
     * 达人粉丝数
     */
    @SerializedName("captain_fans_count")
    public int captainFansCount;

    /**
     * 左侧描述文案
     */
    @SerializedName("left_desc")
    public String leftDecs;

    /**
     * 右侧描述文案
     */
    @SerializedName("right_desc")
    public String rightDesc;

    /**
     * 邀请泡泡提示文案
     */
    @SerializedName("invite_tip")
    public InviteTipBean inviteTip;

    /**
     * 邀请粉丝文案
     */
    @SerializedName("invite_fans")
    public InviteFansButton.InviteButtonData inviteFans;

    /**
     * 跳转链接
     */
    @SerializedName("target")
    public String target;
}
