/*
 * Gson model that adds display fields to FavorItem: a self image, ship city, country name and
 * icon, a label image, an um_type code with its description and image, and a description text.
 * Each field is filled from the JSON key named in its @SerializedName.
 */
package com.valsaro.minebex.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.FavorItem;

/**
 * 猜你喜欢Item
 */
public class GuessLikeItem extends FavorItem {
    @SerializedName("self_img")
    @Expose
    public String self_img;
    @SerializedName("ship_city")
    @Expose
    public String shipcity;
    @SerializedName("country_name")
    @Expose
    public String countryname;
    @SerializedName("country_icon")
    @Expose
    public String mCountryIcon;

    @SerializedName("label_img")
    @Expose
    public String labelimg;

    /**
     * A primitive int, so it stays 0 when the JSON has no um_type key.
     */
    @SerializedName("um_type")
    @Expose
    public int umtype;

    @SerializedName("um_type_desc")
    @Expose
    public String umtypedesc;

    @SerializedName("um_type_img")
    @Expose
    public String umtypeimg;

    @SerializedName("desc")
    @Expose
    public String mDesc;
}
