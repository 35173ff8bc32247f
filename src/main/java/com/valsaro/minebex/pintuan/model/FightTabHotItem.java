/*
 * Carries one hot-tab group-buy item that Gson reads from the JSON keys named in @SerializedName.
 * It reports its iid as the analytics id, under the fixed key name item_id.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightTabHotItem extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("img")
    public String mImg;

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
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("item_hot_icon")
    public String mItemHotIcon;

    @Expose
    @SerializedName("item_hot_tag")
    public String mItemHotTag;

    @Expose
    @SerializedName("product_self")
    public int mProductSelf;

    /**
     * Despite its getter-like name, this is a plain int field bound to group_in_num; no method of
     * that name exists here.
     */
    @Expose
    @SerializedName("group_in_num")
    public int getmGroupInNum;

    @Expose
    @SerializedName("event_type")
    public String mEType;

    @Expose
    @SerializedName("product_id")
    public int mPid;

    /**
     * Returns iid in decimal, so an iid of 1024 yields "1024", and an absent iid stays 0 and
     * yields "0".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }
}
