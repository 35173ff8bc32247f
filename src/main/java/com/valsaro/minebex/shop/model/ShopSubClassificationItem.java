/*
 * Gson model for one subcategory, using the same class_id and name keys as ShopClassificationItem,
 * plus a cid_flag field that has no Gson annotations.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopSubClassificationItem extends MineBexBaseModel {
    @Expose
    @SerializedName("class_id")
    public int mClassId;
    @Expose
    @SerializedName("name")
    public String mClassName;
    public int cid_flag;
}
