/*
 * A named category group whose items are read as CategoryModel entries from cat_name and
 * cat_items.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分类
 *
 */
public class Category extends MineBexBaseModel {
    @Expose
    @SerializedName("cat_name")
    public String mCatName;

    @SerializedName("cat_items")
    @Expose
    public List<CategoryModel> mCatItems;
}
