/*
 * Extends FavorItem with origin and seller details for a guess-you-like entry: country name and
 * flag icon, shipping city, the um_type code with its description and image, a label image, a self
 * image and a description text.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 猜你喜欢
 */
public class GuessLikeItem extends FavorItem {
    @Expose
    @SerializedName("country_name")
    public String countryname;
    @Expose
    @SerializedName("ship_city")
    public String shipcity;
    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;//国旗
    @Expose
    @SerializedName("um_type")
    public int umtype;//自用身份
    @Expose
    @SerializedName("label_img")
    public String labelimg; //认证图标
    @Expose
    @SerializedName("um_type_desc")
    public String umtypedesc;
    @Expose
    @SerializedName("um_type_img")
    public String umtypeimg;
    @Expose
    @SerializedName("self_img")
    public String self_img;
    @Expose
    @SerializedName("desc")
    public String mDesc;
}
