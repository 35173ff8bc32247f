/*
 * Gson-mapped model of a single browsed product despite the List in its name. It holds sales,
 * price, stock and like counts, redirect target, images, labels and time fields. Each field maps
 * one JSON key. mDay has no SerializedName and itemPrice has no @Expose.
 */
package com.valsaro.minebex.mine.footprint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.LabelItem;

import java.util.List;

public class FootPrintList extends MineBexBaseModel {

    @Expose
    @SerializedName("sales")
    public int mSales;
    /**
     * The browse time arrives as a string, while gmt_begin and gmt_end below are ints.
     */
    @Expose
    @SerializedName("gmt_browse")
    public String mGmtBrowse;
    @Expose
    @SerializedName("product_id")
    public int mProductId;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("event_id")
    public int mEventId;
    @Expose
    @SerializedName("redirect_iid")
    public int mRedirectIid;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("type")
    public String mType;
    @Expose
    @SerializedName("gmt_begin")
    public int mGmtBegin;
    @Expose
    @SerializedName("gmt_end")
    public int mGmtEnd;
    @Expose
    @SerializedName("detail")
    public String mDetail;
    @Expose
    @SerializedName("stock")
    public int mStock;
    @Expose
    @SerializedName("like_num")
    public int mLikeNum;
    @Expose
    @SerializedName("moment_id")
    public int mMomentId;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;
    @Expose
    @SerializedName("label_items")
    public List<LabelItem> mLabelItems;
    @SerializedName("item_price")
    public String itemPrice;
    /**
     * The label images arrive as a plain String array, separate from the structured label_items
     * list.
     */
    @Expose
    @SerializedName("label_imgs")
    public String[] mlabelImgs;
    /**
     * With no SerializedName, Gson uses the field name mDay as the JSON key unless the Gson
     * instance sets another naming policy.
     */
    @Expose
    public int mDay;

    public FootPrintList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
