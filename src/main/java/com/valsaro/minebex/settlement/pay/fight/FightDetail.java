package com.valsaro.minebex.settlement.pay.fight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 拼团详情
 */
public class FightDetail extends MineBexBaseModel {
    /**
     * 拼团倒计时起点
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    /**
     * 拼团倒计时终点
     */
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    /**
     * 拼团团号
     */
    @Expose
    @SerializedName("oid")
    public String mOid;

    /**
     * 商品状态
     */
    @Expose
    @SerializedName("status")
    public int mStatus;
    /**
     * 图片
     */
    @Expose
    @SerializedName("img")
    public String mImg;
    /**
     * 拼团标题
     */
    @Expose
    @SerializedName("title")
    public String mTitle;
    /**
     * 拼团价格
     */
    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;
    /**
     * 原价
     */
    @Expose
    @SerializedName("origin_price")
    public int mPriceOri;
    /**
     * 拼团人数
     */
    @Expose
    @SerializedName("group_users_count")
    public int mGroupUsersCount;
    /**
     * 需要参或开团的人数
     */
    @Expose
    @SerializedName("need_num")
    public int mNeedNumber;
    /**
     * 拼团消息
     */
    @Expose
    @SerializedName("message")
    public String mMessage;
    /**
     * 库存
     */
    @Expose
    @SerializedName("stock")
    public int mStock;
    /**
     * 状态提示
     */
    @Expose
    @SerializedName("status_message")
    public String mStatusMessage;

    /**
     * 拼团规则
     */
    @Expose
    @SerializedName("rule_url")
    public String mRule;
    /**
     * 要求人数
     */
    @Expose
    @SerializedName("require_num")
    public int mRequireNum;
    /**
     * 拼团成功标志
     */
    @Expose
    @SerializedName("success")
    public boolean mSuccess;
    /**
     * 拼团用户
     */
    @Expose
    @SerializedName("group_users")
    public List<FightUser> mGroupUsers;
    /**
     * 商品id
     */
    @Expose
    @SerializedName("iid")
    public int mIid;

    /**
     * 拼团资格标志
     */
    @Expose
    @SerializedName("member_status")
    public int mMemberStatus;


    /**
     * 拼团失败提示
     */
    @Expose
    @SerializedName("failed_tips")
    public String mFailedTips;
    /**
     * 拼团成功提示
     */
    @Expose
    @SerializedName("suc_tips")
    public String mSucTips;

    /**
     * 拼团提示
     */
    @SerializedName("member_status_message")
    public String mMemberStatusMessage;

    /**
     * 团token
     */
    @Expose
    @SerializedName("token")
    public String mToken;

}
