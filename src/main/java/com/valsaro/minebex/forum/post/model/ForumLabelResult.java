/*
 * Groups a label page's wiki entries and posts with a join count, a description and avatars. Its
 * two getters replace a missing list with an empty one, so callers can iterate without null
 * checks.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

import java.util.ArrayList;
import java.util.List;

public class ForumLabelResult extends BaseAnalyseModel {

    @SerializedName("wikis")
    private List<ForumLabelKnowledgeItem> mWikis;

    @SerializedName("join_num")
    public int mMomCount;

    @SerializedName("join_desc")
    public String mShareDesc;

    @SerializedName("avatars")
    public ArrayList<String> mMomAvatarList;

    @SerializedName("posts")
    private List<ForumPostData> mPosts;

    public List<ForumLabelKnowledgeItem> getWikis() {
        if (mWikis == null) {
            // The empty list is stored back into the field, so later calls return the same
            // instance and any items added to it persist.
            mWikis = new ArrayList<>(0);
        }
        return mWikis;
    }

    public List<ForumPostData> getPosts() {
        if (mPosts == null) {
            // Same lazy replacement as getWikis: the stored empty list is returned on every later
            // call.
            mPosts = new ArrayList<>(0);
        }
        return mPosts;
    }
}
