/*
 * Gson response model for the full forum group list: the JSON "categories" array is read into
 * mCategoryList, one entry per category.
 */
package com.valsaro.minebex.forum.group.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.post.model.ForumGroupCategoryData;

import java.util.List;

public class ForumAllGroupReqResult extends BaseModel {
    @SerializedName("categories")
    @Expose
    public List<ForumGroupCategoryData> mCategoryList;
}
