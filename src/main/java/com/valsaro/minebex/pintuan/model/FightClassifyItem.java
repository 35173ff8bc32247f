/*
 * Maps one product entry of a classify list, holding prices, ids, title, image and labels. Its
 * analyseId override gives the item id as the identifier for the base model.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FightClassifyItem extends MineBexBaseModel {

    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("event_type")
    public String mEType;
    @Expose
    @SerializedName("product_id")
    public int mPid;
    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;
    @Expose
    @SerializedName("origin_price")
    public int mOriPrice;
    @Expose
    @SerializedName("iid")
    public int mIId;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @SerializedName("label")
    public String mLabel;
    @SerializedName("labels")
    public List<String> mLabels;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("group_in_num")
    public int mGroupInNum;
    @SerializedName("buying_info")
    public String mBuyingInfo;

    /**
     * Returns mIId in decimal, so an iid of 1024 becomes "1024"; if the key was missing, the
     * default 0 gives "0".
     */
    @Override
    public String analyseId() {
        return Integer.toString(mIId);
    }
}
