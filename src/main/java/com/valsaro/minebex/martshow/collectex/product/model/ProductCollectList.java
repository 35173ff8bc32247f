/*
 * Holds a parsed favorite-items reply. Gson fills each public field from the JSON key named in its
 * annotation, giving the item list, a success flag and the category list.
 */
package com.valsaro.minebex.martshow.collectex.product.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.collectex.product.adapter.AddOnItemHolder;
import com.valsaro.minebex.martshow.footprints.model.Category;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProductCollectList extends MineBexBaseModel {

    @SerializedName("favor_items")
    public List<AddOnItemHolder.ItemList> mItems;

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("categorys")
    public List<Category> mCategorys;
}
