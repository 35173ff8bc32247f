/*
 * Gson model of a label shown with an article, holding an icon type and its text as strings from
 * icon_type and icon_text.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

//图标model
public class ToutiaoIcon extends MineBexBaseModel {

    @SerializedName("icon_type")
    @Expose
    public String type;

    @SerializedName("icon_text")
    @Expose
    public String text;
}
