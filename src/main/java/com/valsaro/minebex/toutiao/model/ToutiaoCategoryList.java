/*
 * Gson model of the category list read from the categorys key, each Category naming a column with
 * its id, target URL and column type.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoCategoryList extends CommonData {

    @Expose
    @SerializedName("categorys")
    private List<Category> mCategories;

    /**
     * Never returns null: a missing categorys key is replaced by an empty list that is stored, so
     * adding to the result changes what later calls see.
     */
    public List<Category> getList() {
        if (mCategories == null) {
            mCategories = new ArrayList<>(0);
        }
        return mCategories;
    }

    public static class Category extends MineBexBaseModel {
        @Expose
        @SerializedName("category_name")
        public String mCategoryName;

        @Expose
        @SerializedName("category_id")
        public int mCategoryId;

        @Expose
        @SerializedName("target_url")
        public String targetUrl;

        /**
         * Raw column kind as sent; no mapping to constants is done here.
         */
        @Expose
        @SerializedName("column_type")
        public int columnType;
    }

}
