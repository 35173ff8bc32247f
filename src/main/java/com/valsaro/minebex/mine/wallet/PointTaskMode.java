/*
 * Gson model for one point task, holding its title, description, image, message count, award text
 * and a raw target string.
 */
package com.valsaro.minebex.mine.wallet;

import cn.jiajixin.nuwa.Hack;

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
    @SerializedName("img")
    public String mImg;
    /**
     * The target arrives as a JSON string and is kept unparsed here until getAds reads it.
     */
    @Expose
    @SerializedName("target")
    public String ads;
    @Expose
    @SerializedName("message_cnt")
    public int mMessageCnt;
    @Expose
    @SerializedName("award_desc")
    public String mWardDesc;

    public PointTaskMode() {
        Class<Hack> hack = Hack.class;
    }

    /**
     * Parses the raw target string into an Ads object through JsonUtils on each call, with no
     * caching between calls.
     */
    public Ads getAds() {
        return JsonUtils.fromJsonClass(ads, Ads.class);
    }
}
