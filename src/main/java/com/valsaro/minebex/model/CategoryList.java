/*
 * Wraps the Category groups read from categories; the three constants hold the Chinese labels for
 * girl, boy and category.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分类中的女孩、男孩和商品
 *
 */
public class CategoryList extends MineBexBaseModel {
    public static final String TYPE_CAT_GIRL = "女孩";
    public static final String TYPE_CAT_BOY = "男孩";
    public static final String TYPE_CAT_PRODUCT = "分类";

    @SerializedName("categories")
    @Expose
    public List<Category> mCategories;
}
