/*
 * Holds one page of posts under the posts key; getList returns that list unchanged, which is null
 * when the key is absent.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class ForumPostListData extends PageModel<ForumPostData>{

    @SerializedName("posts")
    public List<ForumPostData> mForumPostData;

    @Override
    public List<ForumPostData> getList() {
        return mForumPostData;
    }
}
