/*
 * Gson model of one wiki entry with display text, counts already formatted as strings, and avatar
 * URLs. It reports itself to the analytics base type by its numeric wiki id.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

import java.util.ArrayList;

public class ForumLabelKnowledgeItem extends BaseAnalyseModel {

    @SerializedName("wiki_id")
    public int mWikiId;

    @SerializedName("img")
    public String mImg;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("content")
    public String mContent;

    @SerializedName("read_cnt_str")
    public String mReadCountStr;

    @SerializedName("comment_cnt_str")
    public String mCommentCountStr;

    @SerializedName("like_cnt_str")
    public String mLikeCountStr;

    @SerializedName("avatars")
    public ArrayList<String> mAvatars;

    @Override
    public String analyseRecomId() {
        // Always returns null, because these entries carry no recommendation id field.
        return null;
    }

    @Override
    public String analyseId() {
        // Converts the int id to decimal text, so 42 becomes "42" and a missing wiki_id gives "0".
        return mWikiId + "";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }
}
