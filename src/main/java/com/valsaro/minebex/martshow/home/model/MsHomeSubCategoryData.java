/*
 * One sub-category tab entry; selected has no @SerializedName and starts false, unlike the
 * JSON-mapped title and subCat.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Model for type_sub_category
 * 类型标签与类型宫格的item数据模型
 **/
public class MsHomeSubCategoryData extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("sub_cat")
    public String subCat;

    /**
     * 是否被选中
     */
    public boolean selected;
}
