/*
 * One recommendation section: a title, an int type and the ForumGuideGroup entries under it.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumGuideGroups extends BridgeBaseModel{
    @SerializedName("title")
    public String mTitle;
    @SerializedName("type")
    public int mType;
    @SerializedName("groups")
    public List<ForumGuideGroup> mGroups;
}
