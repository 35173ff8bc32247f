/*
 * Description and icon of a coupon promotion read by Gson and held by
 * MartShowFirstPageCompactBannerShow; only a non-empty desc makes it valid, whatever the icon is.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CouponPromotion extends MineBexBaseModel {

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("icon")
    public String mIcon;

    public boolean isValidity(){
        return !TextUtils.isEmpty(mDesc);
    }
}
