/*
 * Gson model of a brand event with its banners, logo, description, begin and end times and a list
 * of products; BigExposeList holds lists of these.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandAndProduct extends MineBexBaseModel{
    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("mj_promotion")
    public String mMjPromotion;

    @Expose
    @SerializedName("sbanner")
    public String mSbanner;

    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;

    @Expose
    @SerializedName("brand_desc")
    public String mBrandDesc;

    @Expose
    @SerializedName("gmt_begin")
    public int mGmtBegin;

    @Expose
    @SerializedName("banner")
    public String mBanner;

    @Expose
    @SerializedName("gmt_end")
    public int mGmtEnd;

    @Expose
    @SerializedName("brand_type")
    public int mBrandType;

    @Expose
    @SerializedName("items")
    public List<ExposeModel> items;

    @Expose
    @SerializedName("jump_target")
    public String mJumpTarget;

    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    /**
     * Key name that goes with the value built by analyseId.
     */
    @Override
    public String analyseIdName() {
        return "event_id";
    }

    /**
     * Joins the event id and the product iids: event 42 with items 7 and 9 gives "42:7-9", and
     * with no items only "42" is returned.
     */
    @Override
    public String analyseId() {

        StringBuilder builder = new StringBuilder();
        // Each iid gets a leading "-", and substring(1) below drops the first one.
        for(ExposeModel e: items) {
            builder.append("-" + e.mIid);
        }
        // A length above 1 means at least one iid was added, since a single "-" plus any iid is at
        // least two characters.
        String r = builder.length() > 1 ? String.valueOf(mEventId) + ":" + builder.toString().substring(1) : String.valueOf(mEventId);
        return r;
    }
}
