/*
 * Compact product entry that MartBrand lists, parsed by Gson with numeric ids and prices; it
 * reports its item id to the base model's tracking as a string.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MartProduct extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mPriceOri;

    @Expose
    @SerializedName("surplus_stock")
    public int mStock;

    @Expose
    @SerializedName("img")
    public String mImage;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("event_id")
    public int mEid;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("product_id")
    public int mPid;

    /**
     * Turns the int iid into text by concatenation, so 12345 becomes "12345"; a missing "iid"
     * gives "0" rather than null, unlike MartGroupItemModel.
     */
    @Override
    public String analyseId() {
        return "" + mIId;
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }
}
