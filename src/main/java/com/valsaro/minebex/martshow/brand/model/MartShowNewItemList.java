/*
 * Gson model of a titled batch of items: item_count and title come straight from JSON, and items
 * is read into MartShowNewItem objects. title defaults to an empty string, while items stays null
 * if the key is absent.
 */
package com.valsaro.minebex.martshow.brand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartShowNewItemList extends MineBexBaseModel {
    @SerializedName("item_count")
    @Expose
    public int mItemCount;

    @SerializedName("title")
    @Expose
    public String mTitle = "";

    @SerializedName("items")
    @Expose
    public List<MartShowNewItem> items;

    public MartShowNewItemList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
