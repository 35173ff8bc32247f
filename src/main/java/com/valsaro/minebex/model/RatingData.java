/*
 * Holds the rating and sharing fields of a JSON response on top of whatever CommonData carries,
 * with Gson mapping each field from the key in its SerializedName annotation; the class also
 * implements Serializable.
 */
package com.valsaro.minebex.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingData extends CommonData implements Serializable {

    @Expose
    @SerializedName("rate_point")
    public String ratepoint;

    @Expose
    @SerializedName("share_point")
    public String sharepoint;

    @Expose
    @SerializedName("share_platform")
    public String shareplatform;

    @Expose
    @SerializedName("share_data")
    public String shareData;

    @Expose
    @SerializedName("op_text")
    public String optext;

    @Expose
    @SerializedName("rul_eurl")
    public String ruleurl;

    @Expose
    @SerializedName("share_url")
    public String shareurl;

    /**
     * This field and moment_id have no SerializedName, so Gson reads them from JSON keys spelled
     * exactly like the field names.
     */
    @Expose
    public boolean can_invite;

    @Expose
    public String moment_id;
    // 邀请好友注册送的红包
    @Expose
    @SerializedName("register_coupon")
    public String register_coupon;

    @Expose
    @SerializedName("share_order_item")
    public OrderShare shareorderitem;

    public RatingData() {
        Class cls = Hack.class;
    }
}
