/*
 * One category entry parsed from JSON: a key and value pair, a description and two image strings,
 * icon and img.
 */
package com.valsaro.minebex.search.model;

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
    
    /**
     * Its JSON key is img, the same as the field name.
     */
    @Expose
    @SerializedName("img")
    public String img;
}
