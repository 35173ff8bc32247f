/*
 * One node of a category tree parsed from JSON, with id, name and a nested list of children of the
 * same type, plus a level and a selection flag that the adapter reads.
 */
package com.valsaro.minebex.idle.category.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class Category extends MineBexBaseModel{
    public static final int LEV_CATEGORY = 1,LEV_SUB_CATEGORY = 2,LEV_SUB_SUB_CATEGORY = 3;
    @Expose
    @SerializedName("cid")
    public int mCId;
    @Expose
    @SerializedName("cate_name")
    public String mCateName;

    @Expose
    @SerializedName("block_array")
    public List<Category> mItems;
    /**
     * 1表示首层分类，2表示子分类，3表示子子分类类型，默认为1
     */
    public int mLev = LEV_CATEGORY;

    public boolean isSelect;

    public boolean isValidity() {
        // False for a null or empty name.
        return !TextUtils.isEmpty(mCateName);
    }
}
