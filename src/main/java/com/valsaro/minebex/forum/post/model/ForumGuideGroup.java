/*
 * Gson model of a suggested group with its join flag and a client-side selection flag.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumGuideGroup extends BaseModel {

    public static final int HAS_JOINED = 1;

    @SerializedName("group_id")
    public int mGroupId;

    @SerializedName("name")
    public String mName;

    @SerializedName("joined")
    public int mHasJoined; //是否加入 0：未加入； 1：加入

    public boolean mSelected = false; //是否已经在ui上选择
}
