/*
 * Gson model of one brand event entry: ids, title, promotion text, seller and event type.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandsNewSelectListInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("mj_promotion")
    public String mjPromotion;

    /**
     * seller_id and event_type arrive as strings, while event_id and mid are ints.
     */
    @Expose
    @SerializedName("seller_id")
    public String mSellerId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("mid")
    public int mMid;
}
