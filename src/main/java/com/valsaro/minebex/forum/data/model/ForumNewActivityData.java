/*
 * Holds one page of activities; getList returns the post_activity_list entries unchanged, the same
 * key ForumMyActivityData reads, but without a user object.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumNewActivityData extends BridgePageModel<ForumNewActivityItem> {

    @SerializedName("post_activity_list")
    public List<ForumNewActivityItem> mItems;

    @Override
    public List<ForumNewActivityItem> getList() {
        return mItems;
    }
}
