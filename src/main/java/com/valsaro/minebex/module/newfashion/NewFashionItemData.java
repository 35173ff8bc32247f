/*
 * Gson model for one product inside an event's martshow_items list, with its id, image, integer
 * price and tags bound to their JSON keys.
 */
package com.valsaro.minebex.module.newfashion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NewFashionItemData extends MineBexBaseModel {
    @SerializedName("iid")
    @Expose
    public int mIid;
    @SerializedName("img")
    @Expose
    public String mImg;
    @SerializedName("price")
    @Expose
    public int mPrice;
    @SerializedName("tags")
    @Expose
    public String mTags;
}
