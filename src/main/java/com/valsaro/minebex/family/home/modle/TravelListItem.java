/*
 * Maps one row of a paged travel listing; this is the element type that BlockItemListResult
 * returns from getList. Besides the id, titles, image, coordinates and prices, it carries an image
 * tag, a sold count with its display text, label icons, an item type and a tag. analyseId reports
 * the iid as a string.
 */
package com.valsaro.minebex.family.home.modle;

import com.valsaro.minebex.family.productdetail.modle.TravelDetail.LabelIcon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TravelListItem  extends MineBexBaseModel {
    @Expose
    @SerializedName("iid")
    public int mIid;

    /**
     * The JSON keys "title" and "sub_title" fill mTitleMain and mTitleSub.
     */
    @Expose
    @SerializedName("title")
    public String mTitleMain;

    @Expose
    @SerializedName("sub_title")
    public String mTitleSub;

    @Expose
    @SerializedName("img_tag")
    public String mImgTags;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("lon")
    public double mLon; //经度

    @Expose
    @SerializedName("lat")
    public double mLat;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice; //建议零售价

    @Expose
    @SerializedName("price")
    public int mPrice; //售价

    @Expose
    @SerializedName("sold_num")
    public int mSoldNum;

    @Expose
    @SerializedName("sold_num_text")
    public String mSoldNumText;

    @Expose
    @SerializedName("icon_labels")
    public List<LabelIcon> mIconLabels;

    @Expose
    @SerializedName("item_type")
    public String mItemType;

    @Expose
    @SerializedName("tag")
    public String mTag;

    /**
     * An item with iid 57 reports "57"; a row without "iid" reports "0".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIid);
    }

}
