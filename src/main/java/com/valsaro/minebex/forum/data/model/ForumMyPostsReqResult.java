/*
 * Holds one page of the current user's forum posts as parsed by Gson from the "posts" key, and
 * hands that list to PageModel through getList.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class ForumMyPostsReqResult extends PageModel<ForumPostData> {

    /**
     * List kinds 0 and 1, in the same int form that ForumMyPostsRequsest sends as its type
     * parameter.
     */
    public static final int TYPE_MY_PUBLIC = 0;
    public static final int TYPE_MY_COMMENT = 1;
    @SerializedName(value = "posts")
    @Expose
    public List<ForumPostData> mPostList;


	@Override
    public List<ForumPostData> getList() {
        return mPostList;
    }
}
