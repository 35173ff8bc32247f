/*
 * Page result for the user's forum posts. Gson fills mPostList from the JSON array under "posts",
 * and getList hands it to the PageModel paging.
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;
import com.valsaro.minebex.forum.post.model.ForumPostData;

import java.util.List;

public class ForumMyPostsReqResult extends PageModel<ForumPostData> {

    @SerializedName("posts")
    @Expose
    public List<ForumPostData> mPostList;

    @Override
    public List<ForumPostData> getList() {
        return mPostList;
    }

}
