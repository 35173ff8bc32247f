/*
 * Gson model for one point task: display text, an image, a message count and an award description.
 * Its target field is kept as raw JSON text and parsed into an Ads object only on request.
 */
package com.valsaro.minebex.module.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.JsonUtils;

public class PointTaskMode extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("target")
    public String ads;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("message_cnt")
    public int mMessageCnt;

    @Expose
    @SerializedName("award_desc")
    public String mWardDesc;

    /**
     * Parses the stored target JSON text each time it is called rather than caching the result.
     */
    public Ads getAds() {
        return JsonUtils.fromJsonClass(ads, Ads.class);
    }
}
