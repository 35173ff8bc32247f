/*
 * Models the full detail reply for one group-buy item and its group, holding prices, stock, member
 * list, rules, tips, share data and recommendation tabs. Time fields are held in seconds; the
 * helper methods multiply them by 1000 and compare them with TimeUtils.getServerTimeMillis(), so
 * whether the item can be bought depends on the stock count and on those time windows. Nested
 * static classes map the recommendation tab and platform promise entries.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbautumn.model.AutumnModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class FightDetail extends AutumnModel {
    /**
     * Named int constants for member status and business type; no method in this class reads them.
     */
    public static final int MEMBER_STATUS_SUCCESS = 1;
    public static final int MEMBER_STATUS_WAITING = 2;
    public static final int MEMBER_STATUS_FAILED = 3;
    public static final int BIZ_TYPE_ZHUANBAO = 3;
    public static final int BIZ_TYPE_ZHUANBAO_NEW = 103;

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("iid")
    public int mIid;

    @SerializedName("event_id")
    public long mEventId;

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
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("show_item_img")
    public boolean mShowItemImg;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mPriceOri;

    @Expose
    @SerializedName("group_users_count")
    public int mGroupUsersCount;

    @Expose
    @SerializedName("group_users")
    public List<FightUser> mGroupUsers;

    @Expose
    @SerializedName("token")
    public String mToken;

    @Expose
    @SerializedName("oid")
    public String mOid;

    @Expose
    @SerializedName("need_num")
    public int mNeedNumber;

    @Expose
    @SerializedName("commission")
    public int mCommission;


    @SerializedName("labels")
    public List<String> mLabels;

    @Expose
    @SerializedName("rule_url")
    public String mRule;

    @Expose
    @SerializedName("rule_title")
    public String mRuleTitle;

    @Expose
    @SerializedName("rule_introduce")
    public String mRuleIntroduce;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    //拼团结束时间
    @SerializedName("event_gmt_end")
    public long mEventGmtEnd;

    @SerializedName("extend_confs")
    public ExtendConfs mExtendConfs;

    @Expose
    @SerializedName("failed_tips")
    public String mFailedTips;

    @Expose
    @SerializedName("suc_tips")
    public String mSucTips;

    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;

    @Expose
    @SerializedName("require_num")
    public int mRequireNum;

    @Expose
    @SerializedName("item_more_recom_config")
    public List<RecomTab> mMoreRecomTabs;

    @Expose
    @SerializedName("product_img")
    public String mProductImg;

    @SerializedName("rebate_text")
    public String mRebateText;

    @Expose
    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    /**
     * Kept as a raw Gson JSON tree, so its contents are not mapped to fields and must be read key
     * by key by whoever uses it.
     */
    @Expose
    @SerializedName("template_data")
    public JsonObject mTemplateData;

    @Expose
    @SerializedName("item_target")
    public String mItemTarget;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("is_member")
    public boolean isMember;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("member_coupon_message")
    public String memberCouponMsg;

    @Expose
    @SerializedName("redpack_info")
    public RedPackInfo mRedPackInfo;

    @Expose
    @SerializedName("member_join_time")
    public String mMemberJoinTime;

    @Expose
    @SerializedName("recom_fightgroups")
    public List<RecoFight> mRecoFights;

    @Expose
    @SerializedName("member_status")
    public int mMemberStatus;

    @SerializedName("member_first_uid")
    public int memberFirstUid;

    @SerializedName("activity_type")
    public int mActivityType;

    @SerializedName("is_lottery_item")
    public int mIsLotteryItem;

    @SerializedName("platform_promises")
    public List<PlatformPromise> mPlatformPromises;

    @SerializedName("member_status_message")
    public String mMemberStatusMessage;

    @Expose
    @SerializedName("order_detail_target")
    public String mOrderDetailTarget;

    @Expose
    @SerializedName("status_message")
    public String mStatusMessage;

    @Expose
    @SerializedName("status_message_red")
    public String mStatusMessageRed;

    @Expose
    @SerializedName("biz_type")
    public int mBizType;

    @SerializedName("activity_introduce")
    public String mActivityIntroduce;

    /**
     * True only when the flag is exactly 1; 0 or any other value gives false.
     */
    public boolean isLotteryItem() {
        return mIsLotteryItem == 1;
    }

    /**
     * Both conditions must hold: with mStock 5 and mEventGmtEnd 1000, the result is true only
     * while server time is below 1,000,000 ms. If "event_gmt_end" is missing, the 0 default makes
     * the limit 0 and the result false.
     */
    public boolean isProductCanbuy() {
        return mStock > 0 && TimeUtils.getServerTimeMillis() < mEventGmtEnd * 1000;
    }

    /**
     * Uses a strict greater-than, so at server time exactly mEventGmtEnd * 1000 this method and
     * isProductCanbuy both return false.
     */
    public boolean isTrialProductEnd() {
        return TimeUtils.getServerTimeMillis() > mEventGmtEnd * 1000;
    }

    /**
     * Needs positive stock and a server time strictly inside the window from mGmtBegin * 1000 to
     * mGmtEnd * 1000. With begin 100 and end 200, only times from 100,001 to 199,999 ms pass.
     * Missing time keys leave both at 0, which always gives false.
     */
    public boolean canBuy() {
        return mStock > 0 && (mGmtBegin * 1000) < TimeUtils.getServerTimeMillis() && TimeUtils.getServerTimeMillis() < (mGmtEnd * 1000);
    }

    /**
     * One "item_more_recom_config" entry; note that the JSON key "api_url" is read into the field
     * named target.
     */
    public static class RecomTab extends MineBexBaseModel {
        @SerializedName("name")
        public String name;

        @SerializedName("api_url")
        public String target;

        @SerializedName("cat")
        public String cat;
    }

    /**
     * One "platform_promises" entry: icon, text, description and target strings.
     */
    public static class PlatformPromise extends MineBexBaseModel {
        @SerializedName("icon")
        public String icon;

        @SerializedName("text")
        public String text;

        @SerializedName("desc")
        public String desc;

        @SerializedName("target")
        public String target;
    }
}
