/*
 * Top-level list of Category groups, read from the categories JSON key.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CategoryList extends MineBexBaseModel {

    /**
     * Fixed Chinese labels for the girl, product-category and boy groupings; any comparison
     * against them works on the exact text.
     */
    public static final String TYPE_CAT_GIRL = "女孩";
    public static final String TYPE_CAT_PRODUCT = "分类";
    public static final String TYPE_CAT_BOY = "男孩";
    @Expose
    @SerializedName("categories")
    public List<Category> mCategories;
}
