/*
 * Sub-category list plus the chosen sub_cat; getIndex turns current into a list position, and
 * isValidity requires a non-empty list.
 */
package com.valsaro.minebex.martshow.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model for type_sub_category
 * 类型标签与类型宫格的模型
 **/
public class MsHomeSubCategoryModel extends BaseModel {

    /**
     * 当前选中
     */
    @SerializedName("current")
    public String current;

    /**
     * 列表数据
     */
    @SerializedName("items")
    public List<MsHomeSubCategoryData> mItems;


    /**
     * Returns the first position whose subCat equals current, or 0 when none matches. For example,
     * current "b" over subCats [a, b, c] gives 1. mItems must be non-null, as isValidity ensures.
     */
    public int getIndex(){
        int index = 0;
        for(int i = 0;i < mItems.size();i++){
            MsHomeSubCategoryData data = mItems.get(i);
            if(TextUtils.equals(current, data.subCat)){
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public boolean isValidity() {
        return mItems != null && !mItems.isEmpty();
    }
}
