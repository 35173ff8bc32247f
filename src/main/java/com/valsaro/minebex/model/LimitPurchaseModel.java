package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

/**
 * Unlike the other models here, this does not extend MineBexBaseModel. Begin and end are longs, so
 * values past the int range parse without overflow.
 */
public class LimitPurchaseModel {

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("activity_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("activity_end")
    public long mGmtEnd;

    public LimitPurchaseModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
