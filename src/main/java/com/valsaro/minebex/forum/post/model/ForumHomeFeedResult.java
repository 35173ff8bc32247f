/*
 * Holds one page of the home feed as parsed by Gson: the posts, an empty-state code and an
 * optional ask tip. getList hands the posts to the paged base type.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ForumHomeFeedResult extends PageModel<ForumPostData> {

    /**
     * Keeps its initial 0 when the payload omits empty_type, since Gson only overwrites fields
     * whose keys are present.
     */
    @Expose
    @SerializedName("empty_type")
    public int mEmptyType = 0;

    @Expose
    @SerializedName("posts")
    public List<ForumPostData> mPostList;

    @SerializedName("ask_tip")
    public AskTip mExtraTab;

    @Override
    public List<ForumPostData> getList() {
        return mPostList;
    }

    public final class AskTip{
        @SerializedName("avatars")
        public ArrayList<String> avatars;
        @SerializedName("text")
        public String text;
        @SerializedName("target_url")
        public String targetUrl;
    }
}
