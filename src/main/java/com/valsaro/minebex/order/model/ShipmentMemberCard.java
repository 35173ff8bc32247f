/*
 * Two-field Gson model; image and target are read from keys of the same name and stay null when
 * the response leaves them out.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 物流页的会员卡入口：图片和点击跳转
 */
public class ShipmentMemberCard extends MineBexBaseModel {

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("target")
    public String target;
}
