/*
 * Paged result of the post search, holding the posts and the echoed keyword; unlike the other
 * search lists it keeps no stage.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class SearchPostList extends PageModel<SearchPostItem> {

    @SerializedName("posts")
    public List<SearchPostItem> mPosts;

    @SerializedName("keyword")
    public String mKeyword;

    /**
     * Returns the posts list, or null when the response has no posts key.
     */
    @Override
    public List<SearchPostItem> getList() {
        return mPosts;
    }
}
