/*
 * Gson model pairing a name with a name_en value, each read from the JSON key shown.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Common extends MineBexBaseModel {
    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("name_en")
    public String name_en;
}
