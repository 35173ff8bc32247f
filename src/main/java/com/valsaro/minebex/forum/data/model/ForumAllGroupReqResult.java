/*
 * Gson model of the all-groups response: a list of categories, each nesting its own groups through
 * ForumGroupCategoryData.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumAllGroupReqResult extends BridgeBaseModel {
    //* 全部小组结果模型

    @Expose
    @SerializedName("categories")
    public List<ForumGroupCategoryData> mCategoryList;
}
