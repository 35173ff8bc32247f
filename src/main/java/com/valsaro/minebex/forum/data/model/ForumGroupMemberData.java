/*
 * Gson model of one group member: uid, nickname and avatar, all kept as strings; it is also used
 * for owners and vice owners.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class ForumGroupMemberData extends BridgeBaseModel {
    @SerializedName("uid")
    public String mUid;
    @SerializedName("nick")
    public String mNick;
    @SerializedName("avatar")
    public String mAvatar;
}
