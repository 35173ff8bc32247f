/*
 * Holds one page of activities the user took part in, together with that user; getList gives the
 * post_activity_list entries to the BridgePageModel paging base, or null when that key is missing.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumMyActivityData extends BridgePageModel<ForumMyActivityItem> {
    @SerializedName("user")
    public ForumCommonUser mUser;

    @SerializedName("post_activity_list")
    public List<ForumMyActivityItem> mItems;

    @Override
    public List<ForumMyActivityItem> getList() {
        return mItems;
    }
}
