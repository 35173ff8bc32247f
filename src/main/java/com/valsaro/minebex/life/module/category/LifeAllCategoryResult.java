/*
 * Gson model for the category list response: status fields plus groups, each holding named
 * categories with numeric ids.
 */
package com.valsaro.minebex.life.module.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Response of minebex.life.categories.list. category_groups drives the page, and a null or empty
 * list is shown as empty.
 */
public class LifeAllCategoryResult extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("category_groups")
    public List<CategoryGroup> mCategoryGroups;

    /**
     * One titled section of the page, with an icon and its list of categories.
     */
    public static class CategoryGroup {
        @Expose
        @SerializedName("categories")
        public List<Category> categories;

        @Expose
        @SerializedName("group_name")
        public String groupName;

        @Expose
        @SerializedName("group_icon")
        public String groupIcon;
    }

    /**
     * A single category with its numeric id, display name and target string.
     */
    public static class Category {
        @Expose
        @SerializedName("target")
        public String target;

        @Expose
        @SerializedName("cid")
        public int categoryId;

        @Expose
        @SerializedName("name")
        public String name;

    }
}
