/*
 * Gson-bound response holding a success flag, a message and the list of top-level categories.
 */
package com.valsaro.minebex.idle.category.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CategoryResult extends MineBexBaseModel{
    @SerializedName("success")
    public boolean isSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("categories")
    public List<Category> mCategories;
}
