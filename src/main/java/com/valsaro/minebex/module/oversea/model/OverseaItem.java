/*
 * Holds one overseas product as Gson reads it, each field bound to the JSON key in its
 * @SerializedName, with its labels arriving as a nested LabelItem list; lists of these sit inside
 * OverseaRacommendData.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.LabelItem;

import java.util.List;

public class OverseaItem extends MineBexBaseModel {
    @SerializedName("id")
    public int mId;
    @SerializedName("iid")
    public int mIId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("price_ori")
    public int mPriceOri;
    @SerializedName("stock")
    public int mStock;
    @SerializedName("product_self")
    public int mProductSelf;
    @SerializedName("img")
    public String mImg;
    @SerializedName("label_items")
    public List<LabelItem> mLabelItems;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and every field keeps its Java
     * default (0 or null) until Gson fills it.
     */
    public OverseaItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
