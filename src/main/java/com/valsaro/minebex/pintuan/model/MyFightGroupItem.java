/*
 * Gson model of one entry in the user's group-buy list, filled from JSON keys through
 * @SerializedName and @Expose. It adapts those fields to FightProductCard, so a card shows the
 * title, the rect image, the group price, the original price and a line saying how many members
 * are still missing. It also gives item_id and the iid through analyseIdName and analyseId. The
 * int constants list the known codes for biz_type and biz_status.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 我的拼团返回列表中单个拼团对象
 */
public class MyFightGroupItem extends MineBexBaseModel implements FightProductCard {

    @Expose
    @SerializedName("img")
    public String mBannarImg; // 拼团商品图片

    /**
     * This rect_img image, not mBannarImg, is what getUrl hands to cards.
     */
    @Expose
    @SerializedName("rect_img")
    public String mImg; // 图片

    /**
     * Compare against the FIGHT_BIZ_TYPE_ constants; the same mBizStatus value reads as a trial
     * result or as an award level depending on this type.
     */
    @Expose
    @SerializedName(("biz_type"))
    public int mBizType;

    /*
     * 中奖或者试用的状态
     *  0：正在试用
     *  1：试用成功
     *  2：试用失败
     */
    @Expose
    @SerializedName(("biz_status"))
    public int mBizStatus;

    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;

    /*
     * 还差的人数
     */
    @Expose
    @SerializedName("member_num_left")
    public int mMemberNumLeft;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    /*
     * 商品归属标签列表
     */
    @Expose
    @SerializedName("label_imgs")
    public List<String> mLabelImgs;

    @Expose
    @SerializedName("labels")
    public List<String> mLabels;


    @Expose
    @SerializedName("origin_price")
    public int mOriPrice;

    /*
     * 拼团价
     */
    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;

    @Expose
    @SerializedName("event_type")
    public String mEType;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("iid")
    public int mIId;

    /**
     * Filled from the group_code key, not from a key named token.
     */
    @Expose
    @SerializedName("group_code")
    public String mToken;

    @Expose
    @SerializedName("group_status")
    public int mGroupStatus;


    /**
     * 状态的图片
     */
    @Expose
    @SerializedName("status_img")
    public String mStatusImg;

    /*
     * 组团所需人数
     */
    @Expose
    @SerializedName("group_num")
    public int mGroupNum;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("product_id")
    public int mPid;

    @Expose
    @SerializedName("oid")
    public String mOid;

    @Expose
    @SerializedName("um_type")
    public int mUmType;

    /**
     * 货源
     */
    @Expose
    @SerializedName("goods_source")
    public String mGoodSource;


    /*
     * 1:奖品
     * 2:试用品
     */
    public static final int FIGHT_BIZ_TYPE_MINEBEX_AWARD = 1;
    public static final int FIGHT_BIZ_TYPE_MINEBEX_TRIAL = 2;
    public static final int FIGHT_BIZ_TYPE_MINEBEX_NEW_AWARD = 6;
    public static final int FIGHT_BIZ_TYPE_MIZHE_TRIAL = 102;
    /**
     * The FIGHT_BIZ_STATUS_ codes below overlap: 1 means trial success or first prize, and 2 means
     * trial failure or second prize, so a status only has meaning together with its biz type.
     */
    public static final int FIGHT_BIZ_TYPE_MIZHE_AWARD = 101;

    /*
     * 0:在申请试用中
     */
    public static final int FIGHT_BIZ_STATUS_TRIAL_APPLYING = 0;
    /*
     * 1:试用成功
     */
    public static final int FIGHT_BIZ_STATUS_TRIAL_SUCCESS = 1;
    /*
     * 2:试用失败
     */
    public static final int FIGHT_BIZ_STATUS_TRIAL_FAIL = 2;

    /*
     * 1:已中奖, 待领取一等奖
     */
    public static final int FIGHT_BIZ_STATUS_FIRST_AWARD = 1;


    /*
     * 2:已中奖, 待领取二等奖
     */
    public static final int FIGHT_BIZ_STATUS_SECOND_AWARD = 2;

    /**
     * Pairs with analyseIdName: the item is identified by its iid as a decimal string, e.g. iid
     * 1024 gives "1024".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getUrl() {
        return mImg;
    }

    /**
     * Cards show the group price as the current price and mOriPrice as the original price; both
     * ints are passed through as parsed, with no unit conversion here.
     */
    @Override
    public int getPrice() {
        return mGroupPrice;
    }

    @Override
    public int getOriPrice() {
        return mOriPrice;
    }

    @Override
    public String getDesc() {
        // Built from mMemberNumLeft, e.g. 3 gives "还差3人"; a value of 0 still gives "还差0人".
        return "还差"+mMemberNumLeft+"人";
    }
}
