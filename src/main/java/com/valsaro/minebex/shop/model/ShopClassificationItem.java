/*
 * Gson model for one shop category, holding its id, its name and a nested list of subcategories
 * read from the subclassifications key.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShopClassificationItem extends MineBexBaseModel {

    @Expose
    @SerializedName("class_id")
    public int mClassId;
    @Expose
    @SerializedName("name")
    public String mClassName;
    /**
     * Has neither Expose nor SerializedName, unlike the fields around it, and starts at 0.
     */
    public int cid_flag;
    @Expose
    @SerializedName("subclassifications")
    public List<ShopSubClassificationItem> mSubItem;
}
