/*
 * Author account parsed by Gson, adding a target, an introduction and a subscription flag to the
 * user fields. subscribe and unsubscribe set the flag locally.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToutiaoAccount extends ToutiaoUser {
    @Expose
    @SerializedName("target")
    public String mTarge;

    /**
     * Any value other than 1 reads as not subscribed.
     */
    public boolean isSubscribed() {
        return mSubStatus == 1;
    }

    public void subscribe() {
        mSubStatus = 1;
    }

    public void unsubscribe() {
        mSubStatus = 0;
    }

    // 0:为未订阅
    // 1:已订阅
    @Expose
    @SerializedName("sub_status")
    private int mSubStatus;

    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

}
