/*
 * Gson model of one named sale entry: string ids, brand, title, pinyin and event type, plus a
 * numeric event id.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CateMartName extends MineBexBaseModel {

    @Expose
    @SerializedName("bid")
    public String mBid;

    @Expose
    @SerializedName("mid")
    public String mMid;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("pinyin")
    public String mPinYin;

    /**
     * Bound as an int, unlike the string ids above, so Gson throws when event_id holds non-numeric
     * text.
     */
    @Expose
    @SerializedName("event_id")
    public int mEId;

}
