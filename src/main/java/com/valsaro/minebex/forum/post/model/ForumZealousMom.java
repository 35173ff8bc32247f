/*
 * One entry in ForumZealousMoms, with an int user id and an avatar URL.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumZealousMom extends BaseModel {

    @SerializedName("uid")
    public int mUid;

    @SerializedName("avatar")
    public String mAvatar;
}
