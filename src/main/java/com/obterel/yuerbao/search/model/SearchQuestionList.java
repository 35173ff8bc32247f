/*
 * Paged result of the question search, which SearchQuestionRequest asks for; its items are forum
 * ForumPostData objects.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;
import com.valsaro.minebex.forum.post.model.ForumPostData;

import java.util.List;

public class SearchQuestionList extends PageModel<ForumPostData> {

    @SerializedName("posts")
    public List<ForumPostData> mPostList;

    @SerializedName("keyword")
    public String mKeyword;

    @SerializedName("stage")
    public String mStage;

    /**
     * Returns the posts list as parsed, which is null if the key is absent.
     */
    @Override
    public List<ForumPostData> getList() {
        return mPostList;
    }
}
