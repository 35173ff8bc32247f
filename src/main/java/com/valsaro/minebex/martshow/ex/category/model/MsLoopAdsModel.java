/*
 * Keeps the ad list for a looping banner together with two runtime flags that are set through
 * setters rather than mapped from JSON.
 */
package com.valsaro.minebex.martshow.ex.category.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 循环广告
 */
public class MsLoopAdsModel extends MineBexBaseModel {
    @SerializedName("items")
    public List<Ads> mAds;
    private boolean mInLayout = false;
    private boolean mStart = false;

    public void setStart(boolean start) {
        this.mStart = start;
    }

    public void setInLayout(boolean visible) {
        mInLayout = visible;
    }

    /**
     * Returns true only while both setInLayout(true) and setStart(true) are in effect; setting
     * either flag to false makes it return false again.
     */
    public boolean isBeginLoop(){
        return mInLayout && mStart;
    }

    public boolean isValidity(){
        // A null or empty ad list is invalid, and one ad is enough.
        return mAds!=null && mAds.size()!=0;
    }
}
