/*
 * Holds one item inside a brand event's martshow_items array, filled by Gson from the JSON keys
 * named below.
 */
package com.valsaro.minebex.martshow.newfashion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NewFashionItemData extends MineBexBaseModel{

    @SerializedName("iid")
    @Expose
    public int mIid;

    @SerializedName("tags")
    @Expose
    public String mTags;

    @SerializedName("img")
    @Expose
    public String mImg;

    /**
     * Read as a whole number, so a fractional JSON value fails to parse.
     */
    @SerializedName("price")
    @Expose
    public int mPrice;
}
