/*
 * Holds one page of activity items under post_activity_list, the same key ForumMyActivityData
 * reads, and getList returns that list unchanged.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class ForumNewActivityData extends PageModel<ForumNewActivityItem> {

    @SerializedName("post_activity_list")
    public List<ForumNewActivityItem> mItems;

    @Override
    public List<ForumNewActivityItem> getList() {
        return mItems;
    }
}
