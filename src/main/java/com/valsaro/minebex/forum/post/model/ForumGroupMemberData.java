/*
 * Gson model of a group member: avatar, nick and uid.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumGroupMemberData extends BaseModel {
    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("nick")
    public String mNick;

    @SerializedName("uid")
    public String mUid;
}
