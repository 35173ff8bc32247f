/*
 * Gson model of one of the user's own group-buy entries, carrying the order id, members still
 * needed, stock, labels and source alongside the product fields. As a ProductInfo it reports the
 * title, the rect_img picture, group price and original price. Its description is the number of
 * members still missing.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MyFightGroupItem extends MineBexBaseModel implements ProductInfo {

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
    @SerializedName("group_num")
    public int mGroupNum;
    @Expose
    @SerializedName("group_code")
    public String mToken;
    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("event_type")
    public String mEType;
    @Expose
    @SerializedName("img")
    public String mBannarImg;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("oid")
    public String mOid;
    @Expose
    @SerializedName("group_status")
    public int mGroupStatus;
    @Expose
    @SerializedName("um_type")
    public int mUmType;
    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;
    /*还差人数*/
    @Expose
    @SerializedName("member_num_left")
    public int mMemberNumLeft;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;
    /*自定义标签*/
    @Expose
    @SerializedName("labels")
    public List<String> mLabels;
    /*自定义标签（包含自定义颜色）*/
    @Expose
    @SerializedName("label_imgs")
    public List<String> mLabelImgs;
    /**
     * goods_source 货源地文本
     */
    @Expose
    @SerializedName("goods_source")
    public String mGoodSource;
    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;


    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Override
    public String analyseId() {
        // Uses item_id with the iid as text, matching FightGroupItem.
        return String.valueOf(mIId);
    }

    @Override
    public String getTitle() {
        return this.mTitle;
    }

    @Override
    public String getUrl() {
        // Returns rect_img held in mImg, whereas FightGroupItem.getUrl returns its img field.
        return this.mImg;
    }

    @Override
    public int getPrice() {
        return this.mGroupPrice;
    }

    @Override
    public int getOriPrice() {
        return mOriPrice;
    }

    @Override
    public String getDesc() {
        // Uses member_num_left; for example, 3 yields the fixed prefix, 3, then the fixed suffix,
        // and an absent field gives 0.
        return "还差" + mMemberNumLeft + "人";
    }

}
