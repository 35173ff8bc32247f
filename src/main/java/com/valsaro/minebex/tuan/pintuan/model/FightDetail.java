/*
 * Gson model of one group-buy's detail: product, prices, stock, time window, members, share data
 * and status texts. Fields map to JSON keys through @SerializedName. canBuy holds the only logic
 * and combines stock with the begin and end times checked against server time.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class FightDetail extends MineBexBaseModel {

    /**
     * Status codes 1 to 3; nothing in this class compares mMemberStatus or mStatus against them.
     */
    public static final int MEMBER_STATUS_SUCCESS = 1;
    public static final int MEMBER_STATUS_WAITING = 2;/*拼团中*/
    public static final int MEMBER_STATUS_FAILED = 3;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("group_users")
    public List<FightUser> mGroupUsers;

    /**
     * canBuy multiplies gmt_end and gmt_begin by 1000 before comparing them with server
     * milliseconds, so there they are treated as seconds.
     */
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @Expose
    @SerializedName("iid")
    public int mIid;
    /**
     * 团现价
     */
    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;
    @Expose
    @SerializedName("status")
    public int mStatus;
    /**
     * 状态提示
     */
    @Expose
    @SerializedName("status_message")
    public String mStatusMessage;
    @Expose
    @SerializedName("status_message_red")
    public String mStatusMessageRed;

    @Expose
    @SerializedName("oid")
    public String mOid;
    @Expose
    @SerializedName("token")
    public String mToken;
    @Expose
    @SerializedName("need_num")
    public int mNeedNumber;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("stock")
    public int mStock;
    @Expose
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("img_width")
    public int mImgWidth;
    @Expose
    @SerializedName("img_height")
    public int mImgHeight;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("is_member")
    public boolean isMember;
    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("suc_tips")
    public String mSucTips;
    @Expose
    @SerializedName("share_info")
    public ShareInfo mShareInfo;
    @Expose
    @SerializedName("success")
    public boolean mSuccess;
    @Expose
    @SerializedName("product_img")
    public String mProductImg;
    @Expose
    @SerializedName("origin_price")
    public int mPriceOri;
    @Expose
    @SerializedName("rule_url")
    public String mRule;
    @Expose
    @SerializedName("group_users_count")
    public int mGroupUsersCount;
    @Expose
    @SerializedName("require_num")
    public int mRequireNum;
    @Expose
    @SerializedName("failed_tips")
    public String mFailedTips;
    /*活动介绍*/
    @SerializedName("activity_introduce")
    public String mActivityIntroduce;
    @SerializedName("labels")
    public List<String> mLabels;
    //成员状态
    @Expose
    @SerializedName("member_status")
    public int mMemberStatus;
    @SerializedName("member_status_message")
    public String mMemberStatusMessage;
    //团长uid
    @SerializedName("member_first_uid")
    public int memberFirstUid;


    /**
     * True only when stock is positive and server time lies strictly between begin and end. For
     * example, begin 100 and end 200 seconds with a server time of 150000 ms gives true, while
     * exactly 100000 or 200000 ms gives false; the server time is read twice.
     */
    public boolean canBuy() {
        return mStock > 0 && mGmtBegin * 1000 < TimeUtils.getServerTimeMillis() && TimeUtils.getServerTimeMillis() < mGmtEnd * 1000;
    }
}
