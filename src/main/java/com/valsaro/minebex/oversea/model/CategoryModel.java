/*
 * Carries one category entry parsed from JSON: a key and value pair with a description, an icon
 * and an image, all read straight from the public fields.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CategoryModel extends MineBexBaseModel {

    @Expose
    @SerializedName("key")
    public String mKey;

    @Expose
    @SerializedName("value")
    public String mValue;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("icon")
    public String mIcon;


    @Expose
    @SerializedName("img")
    public String img;

}
