/*
 * Paged response wrapper for a user's home posts, mapping the "posts" array onto post models for
 * the paging framework.
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumProfilePostsReqResult extends BridgePageModel<ForumMyPostData>{

    @Expose
    @SerializedName("posts")
    public List<ForumMyPostData> mPostList;

    /**
     * Hands back the parsed "posts" list unchanged; it is null when the key is missing.
     */
    @Override
    public List<ForumMyPostData> getList() {
        return mPostList;
    }

}
