/*
 * Holds one member's uid, nickname and avatar as parsed by Gson; the group responses reuse it for
 * the owner, the vice owners and ordinary members alike.
 */
package com.valsaro.minebex.forum.group.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumGroupMemberData extends ForumBaseModel {
    @SerializedName("uid")
    public String mUid;

    @SerializedName("nick")
    public String mNick;

    @SerializedName("avatar")
    public String mAvatar;

    public ForumGroupMemberData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
