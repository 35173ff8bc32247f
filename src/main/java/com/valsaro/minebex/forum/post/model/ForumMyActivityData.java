package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

/**
 * Holds one page of the current user's activity entries together with that user's profile. getList
 * returns the entries as parsed, which is null when post_activity_list is absent.
 */
public class ForumMyActivityData extends PageModel<ForumMyActivityItem> {
    @SerializedName("user")
    public ForumCommonUser mUser;

    @SerializedName("post_activity_list")
    public List<ForumMyActivityItem> mItems;

    @Override
    public List<ForumMyActivityItem> getList() {
        return mItems;
    }
}
