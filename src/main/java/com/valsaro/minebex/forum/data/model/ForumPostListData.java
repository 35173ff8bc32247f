/*
 * Holds one page of posts as presentation PostModel objects; getList returns the posts list as
 * deserialized, null when the key is missing.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.presentation.model.PostModel;

import java.util.List;

public class ForumPostListData extends BridgePageModel<PostModel> {

    @SerializedName("posts")
    public List<PostModel> mPosts;

    @Override
    public List<PostModel> getList() {
        return mPosts;
    }
}
