/*
 * Gathers badge counts, one int per JSON key, filled by Gson. A count missing from the JSON stays
 * 0, except mMsgCenterAllServerCnt, which stays -1. The four message-center category counts are
 * kept beside that total, not summed here.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class MessageBadge extends MineBexBaseModel {

    /**
     * 宝粉数
     */
    @Expose
    @SerializedName("follow_cnt")
    public int mFollowCount;

    /**
     * 喜欢数
     * */
    @Expose
    @SerializedName("like_cnt")
    public int mLikeCount;

    /**
     * 帖子评论数
     */
    @Expose
    @SerializedName("comment_cnt")
    public int mCommentCount;

    @Expose
    @SerializedName("im_message_cnt")
    public int mImMessageCount;

    /**
     * Filled from the key message_cnt.
     */
    @Expose
    @SerializedName("message_cnt")
    public int mSystemMessageCount;

    @Expose
    @SerializedName("notice_cnt")
    public int mNoticeCount;

    /**
     *官方活动的消息数目
     */
    @Expose
    @SerializedName("activity_message_count")
    public int mActivityMsgCount;

    @Expose
    @SerializedName("xiaobao_activity_message_count")
    public int mXiaobaoMsgCount;

    @Expose
    @SerializedName("cart")
    public int mCartNumber;

    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;

    @Expose
    @SerializedName("wait_for_fight")
    public int mWaitForFight;

    @Expose
    @SerializedName("vip_channel_cnt")
    public int mVipChannelCnt;

    /** 消息中心: 服务端给出的总数 (小于 0 表示没有给出), 及交易/社交互动/营销推广/我的资产各类别的个数 */
    @Expose
    @SerializedName("msg_center_all_cnt")
    public int mMsgCenterAllServerCnt = -1;
    @Expose
    @SerializedName("msg_center_trade_cnt")
    public int mMsgCenterTradeCnt;
    @Expose
    @SerializedName("msg_center_interaction_cnt")
    public int mMsgCenterInteractionCnt;
    @Expose
    @SerializedName("msg_center_promotion_cnt")
    public int mMsgCenterPromotionCnt;
    @Expose
    @SerializedName("msg_center_my_assets_cnt")
    public int mMsgCenterMyAssetsCnt;

    /**
     * These ids are fixed in code and not read from JSON, since Gson skips static fields by
     * default.
     */
    public static final int MINEBEX_ACTIVITY = 233;
    public static final int MINEBEX_XIAOBAO = 243;//小宝的官方活动消息

    /**
     * Boolean.FALSE unboxes to false, so the print never runs.
     */
    public MessageBadge() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
