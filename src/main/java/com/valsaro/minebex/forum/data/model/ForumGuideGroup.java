/*
 * One recommended group with id, name and joined flag, where HAS_JOINED (1) marks a joined group;
 * mSelected has no SerializedName and defaults to false.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class ForumGuideGroup extends BridgeBaseModel{
    public static final int HAS_JOINED = 1;

    @SerializedName("group_id")
    public int mGroupId;
    @SerializedName("name")
    public String mName;
    @SerializedName("joined")
    public int mHasJoined;

    public boolean mSelected;
}
