/*
 * Groups four NotificationModel entries, each parsed from an unregistered_* JSON key: goods, yyy,
 * gift and others; an absent key leaves its field null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WelfareConfig extends MineBexBaseModel {
    @Expose
    @SerializedName("unregistered_goods")
    public NotificationModel mGoods;
    @Expose
    @SerializedName("unregistered_yyy")
    public NotificationModel mYyy;
    @Expose
    @SerializedName("unregistered_gift")
    public NotificationModel mGift;

    @Expose
    @SerializedName("unregistered_others")
    public NotificationModel mOthers;
}
