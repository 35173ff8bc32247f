/*
 * Gson model of one entry in the group-buy list, with image, prices, counts, tags, source, status
 * and time window. Through ProductInfo it exposes title, the img picture, group price and original
 * price, and its analytics id is the iid under the name item_id. TodayHotFragment reads mBeginTime
 * to decide where its divider goes.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FightGroupItem extends MineBexBaseModel implements ProductInfo {

    @Expose
    @SerializedName("rect_img")
    public String mImg;
    @Expose
    @SerializedName("product_id")
    public int mPid;
    @Expose
    @SerializedName("iid")
    public int mIId;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;
    @Expose
    @SerializedName("origin_price")
    public int mOriPrice;
    @Expose
    @SerializedName("join_num")
    public int mJoinNum;

    @Expose
    @SerializedName("group_in_num")
    public int mGroupInNum;

    /**
     * 拼团总数
     */
    @Expose
    @SerializedName("group_num")
    public int mGroupNum;

    @Expose
    @SerializedName("tags")
    public List<String> mTags;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;
    /**
     * 货源地文本
     */
    @Expose
    @SerializedName("goods_source")
    public String mGoodSource;

    @Expose
    @SerializedName("group_code")
    public String mToken;

    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("event_type")
    public String mEType;
    /**
     * This img value, not rect_img in mImg, is what getUrl returns.
     */
    @Expose
    @SerializedName("img")
    public String mBannarImg;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    /**
     * Passed to TimeUtils.elapsedSince by TodayHotFragment's insertDivider.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;

    @Expose
    @SerializedName("group_status")
    public int mGroupStatus;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Override
    public String analyseId() {
        // Converts the int iid to text; an absent iid gives 0.
        return String.valueOf(mIId);
    }

    @Override
    public String getTitle() {
        return this.mTitle;
    }

    @Override
    public String getUrl() {
        return this.mBannarImg;
    }

    @Override
    public int getPrice() {
        return this.mGroupPrice;
    }

    @Override
    public int getOriPrice() {
        return mOriPrice;
    }

    /**
     * 商品列表-描述
     */
    @Override
    public String getDesc() {
        // Built from mGroupInNum rather than mJoinNum or mGroupNum; for example, 12 yields 12
        // followed by the fixed suffix.
        return mGroupInNum + "人参团";
    }
}
