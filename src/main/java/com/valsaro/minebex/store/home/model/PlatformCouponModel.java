/*
 * A StoreCouponModel with one extra ext string, so it shares the parent's validity and status
 * logic.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;

public class PlatformCouponModel extends StoreCouponModel {

    @SerializedName("ext")
    public String mExt;
}
