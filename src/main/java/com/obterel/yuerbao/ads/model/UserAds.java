/*
 * Gson model for a user ad response that reads three ad lists from fixed JSON keys. Each getter
 * replaces a missing list with an empty one, so the getters never return null.
 */
package com.obterel.yuerbao.ads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.ad.Ads;

import java.util.ArrayList;
import java.util.List;

public class UserAds extends BaseModel {
    @Expose
    @SerializedName("yuerbao_tab_top1")
    public List<Ads> mForumTopAds;
    @Expose
    @SerializedName("home_one_ads")
    public List<Ads> mTextAds;
    @Expose
    @SerializedName("home_two_ads")
    public List<Ads> mImgAds;

    /**
     * Creates the empty list once and stores it in the field, so later calls return the same
     * instance and items a caller adds stay in the model.
     */
    public List<Ads> getTextAds() {
        if (mTextAds == null) {
            mTextAds = new ArrayList<>(0);
        }
        return mTextAds;
    }

    public List<Ads> getImgAds() {
        if (mImgAds == null) {
            mImgAds = new ArrayList<>(0);
        }
        return mImgAds;
    }

    public List<Ads> getForumTopAds() {
        if (mForumTopAds == null) {
            mForumTopAds = new ArrayList<>(0);
        }
        return mForumTopAds;
    }
}
