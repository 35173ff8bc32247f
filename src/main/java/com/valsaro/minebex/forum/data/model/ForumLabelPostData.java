/*
 * Holds one page of posts found for a keyword; getList returns the posts list as deserialized,
 * typed as the presentation PostModel, and null when the response lacks the posts key.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.presentation.model.PostModel;

import java.util.List;

public class ForumLabelPostData extends BridgePageModel<PostModel> {

    @SerializedName("keyword")
    public String mKeyword;
    @SerializedName("posts")
    public List<PostModel> mPosts;

    @Override
    public List<PostModel> getList() {
        return mPosts;
    }
}
