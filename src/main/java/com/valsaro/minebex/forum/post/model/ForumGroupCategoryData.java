/*
 * Gson model for a group category: its id, its name and the groups it contains.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class ForumGroupCategoryData extends BaseModel {

    @SerializedName("category_id")
    @Expose
    public String mCid;

    @SerializedName("name")
    @Expose
    public String mCategoryName;

    @SerializedName("groups")
    @Expose
    public List<ForumGroupData> mGroupList;
}
