/*
 * A recommended group reference: id, name and a type code.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class RecommendGroup extends BridgeBaseModel {
    @SerializedName("group_id")
    public int mGroupId;
    @SerializedName("name")
    public String mGroupName;
    @SerializedName("type")
    public int mType;
}
