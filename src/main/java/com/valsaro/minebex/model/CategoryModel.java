/*
 * One category entry with an image, description, icon and a key-value pair, all kept as strings.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryModel extends MineBexBaseModel {
    @Expose
    @SerializedName("img")
    public String img;

    @SerializedName("desc")
    @Expose
    public String mDesc;
    @SerializedName("icon")
    @Expose
    public String mIcon;
    /**
     * value and key stay strings, so any parsing is up to the caller.
     */
    @SerializedName("value")
    @Expose
    public String mValue;
    @SerializedName("key")
    @Expose
    public String mKey;
}
