/*
 * One active member shown in a group's member strip, with user id and avatar.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class ForumZelousMom extends BridgeBaseModel {
    @SerializedName("uid")
    public int mUid;

    @SerializedName("avatar")
    public String mAvatar;
}
