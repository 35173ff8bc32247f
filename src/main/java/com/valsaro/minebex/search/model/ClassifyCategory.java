/*
 * Category name plus CategoryItem sub-entries; with no @SerializedName, Gson matches JSON keys to
 * the field names exactly.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ClassifyCategory extends MineBexBaseModel{
    @Expose
    public String category_name;
    @Expose
    public List<CategoryItem> subdivision_categorys;
}
