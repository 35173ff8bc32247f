/*
 * Holds a brand event parsed by Gson: titles, banners, begin and end times, brand details and its
 * items, plus an id string for the "event_id" key.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandAndProducts extends MineBexBaseModel  {
    @Expose
    @SerializedName("title")
    public String mTitle;
    @SerializedName("items")
    @Expose
    public List<ExposeModel> items;
    @Expose
    @SerializedName("gmt_begin")
    public int mGmtBegin;
    @SerializedName("banner")
    @Expose
    public String mBannarRequere;
    @SerializedName("gmt_end")
    @Expose
    public int mGmtEnd;
    @SerializedName("sbanner")
    @Expose
    public String mBannar;
    @SerializedName("event_id")
    @Expose
    public int mEventId;
    @Expose
    @SerializedName("brand_desc")
    public String mBrandDesc;
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @Expose
    @SerializedName("brand_type")
    public int mBrandType;
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;
    @Expose
    @SerializedName("mj_promotion")
    public String mMjPromotion;


    /**
     * Key name paired with analyseId, kept even when item ids follow the event id.
     */
    @Override
    public String analyseIdName() {
        return "event_id";
    }

    @Override
    public String analyseId() {
        // Event id followed by the item ids joined with "-"
        StringBuilder sb = new StringBuilder();
        // Each item adds "-" and its mIid: event 12 with items 5 and 7 builds "-5-7".
        for (ExposeModel m : items) {
            sb.append("-" + m.mIid);
        }
        // substring(1) drops the leading dash, giving "12:5-7"; with no items only "12" is
        // returned.
        if (sb.length() > 1) {
            return String.valueOf(mEventId) + ":" + sb.toString().substring(1);
        }
        return String.valueOf(mEventId);
    }
}
