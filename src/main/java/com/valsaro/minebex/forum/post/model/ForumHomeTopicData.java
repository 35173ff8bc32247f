/*
 * Plain Gson model of a home topic card with a numeric id, title, image and target URL; each field
 * keeps its default when its key is absent.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumHomeTopicData extends BaseModel {

    @SerializedName("topic_id")
    public int mTopicId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("img")
    public String mImg;

    @SerializedName("target_url")
    public String mTargetUrl;
}
