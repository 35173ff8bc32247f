/*
 * Groups category entries under one name: Gson fills mCatName and the mCatItems list of
 * CategoryModel key and value entries, and CategoryList keeps a list of these groups.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class Category extends MineBexBaseModel {

    @Expose
    @SerializedName("cat_name")
    public String mCatName;

    @Expose
    @SerializedName("cat_items")
    public List<CategoryModel> mCatItems;
}
