/*
 * Holds the reply of the invite-friend API as fields that Gson fills: a page of invite records
 * with a has_more flag, the user's invite code and link, scan and share texts, an invite image and
 * banner ads. Only @Expose fields are mapped when Gson is set to require that annotation.
 */
package com.valsaro.minebex.module.invite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class InviteFriendModel extends MineBexBaseModel {

    /**
     * An int from the server, not a boolean, so callers compare it with a number to decide on
     * loading another page.
     */
    @Expose
    @SerializedName("has_more")
    public int has_more;

    @Expose
    @SerializedName("invite_records")
    public List<InviteItem> invite_records;

    @Expose
    public String rate_desc;

    @Expose
    public String order_platform;

    @Expose
    public String order_desc;

    @Expose
    @SerializedName("invite_code")
    public String mInviteCode;

    @Expose
    @SerializedName("invite_url")
    public String invite_url;

    @Expose
    @SerializedName("invite_scan_desc")
    public String mInviteScanDesc;

    @Expose
    @SerializedName("invite_scan_title")
    public String mInviteScanTile;

    @Expose
    @SerializedName("user_invite_banners")
    public List<Ads> mInviteBanner;

    @Expose
    @SerializedName("invite_platform")
    public String mInvitePlatform;

    //分享
    @Expose
    @SerializedName("invite_msg_share_desc")
    public String invite_desc;

    @Expose
    @SerializedName("invite_msg_share_title")
    public String invite_title;//分享title

    @Expose
    @SerializedName("invite_msg_share")
    public String mInviteShare;

    @Expose
    @SerializedName("invite_image")
    public String mInviteImage;//邀请图片Url

    @Expose
    @SerializedName("show_exchange")
    public int mShowExchange;// 是否显示兑换栏  1 显示   0不显示
}
