/*
 * Wraps the list under the counts key, one ForumMineItem per counter on the user's own forum page.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumMineData extends BridgeBaseModel {
    @SerializedName("counts")
    public List<ForumMineItem> mMineItems;

}
