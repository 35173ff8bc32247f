/*
 * Holds a brand's share content for Gson. Each public field is bound by @SerializedName to a
 * snake_case JSON key and marked @Expose, so it is kept even when Gson handles exposed fields
 * only.
 */
package com.valsaro.minebex.module.brand;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandShareInfo extends MineBexBaseModel {

    @SerializedName("share_link")
    @Expose
    public String mShareLink;

    @SerializedName("share_desc")
    @Expose
    public String mShareDesc;

    @SerializedName("share_main_text")
    @Expose
    public String mShareMainText;

    @SerializedName("share_sub_text")
    @Expose
    public String mShareSubText;

    @SerializedName("share_icon")
    @Expose
    public String mShareIcon;

    @SerializedName("share_title")
    @Expose
    public String mShareTitle;

    @SerializedName("share_channel")
    @Expose
    public String mShareChannel;

    /**
     * Unlike the other fields, this maps to a JSON array of strings. It stays null when the key is
     * missing.
     */
    @SerializedName("share_success_text")
    @Expose
    public List<String> mShareSuccessText;

    @SerializedName("before_coupon_text")
    @Expose
    public String mBeforeCouponText;

    @SerializedName("after_coupon_text")
    @Expose
    public String mAfterCouponText;
}
