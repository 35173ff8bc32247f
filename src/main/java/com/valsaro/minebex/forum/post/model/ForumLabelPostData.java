/*
 * Decodes a keyword's post page, with getList giving the "posts" array, or null when it is
 * missing, to the PageModel paging contract.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class ForumLabelPostData extends PageModel<PostModel>{

    @SerializedName("keyword")
    public String mKeyword;

    @SerializedName("posts")
    public List<PostModel> mPosts;

    @Override
    public List<PostModel> getList() {
        return mPosts;
    }
}
