/*
 * Describes one sale event entry, filled by Gson from JSON keys such as event_id, mid, type and
 * title; MartShowName keeps a list of these under martshows.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BrandsNewSelectListInfo extends MineBexBaseModel{

    @Expose
    @SerializedName("mj_promotion")
    public String mjPromotion;
    @Expose
    @SerializedName("seller_id")
    public String mSellerId;
    @Expose
    @SerializedName("event_id")
    public int mEId;
    /**
     * event_type is kept as text while event_id is an int, so a non-numeric event_id in the JSON
     * makes Gson parsing fail.
     */
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("mid")
    public int mMid;
    @Expose
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("title")
    public String mTitle;

}
