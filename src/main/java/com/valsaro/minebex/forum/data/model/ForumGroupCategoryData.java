/*
 * Gson model of one group category: its id, display name and the groups listed under it, all
 * marked @Expose.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumGroupCategoryData extends BridgeBaseModel{

    //* 小组分类模块

    @Expose
    @SerializedName("category_id")
    public String mCid;

    @Expose
    @SerializedName("name")
    public String mCategoryName;

    @Expose
    @SerializedName("groups")
    public List<ForumGroupData> mGroupList;
}
