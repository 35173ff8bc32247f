/*
 * Recommended wiki entry parsed from recommend_wikis that is both a list entry with view type 11
 * and an analytics model. Read and comment counts arrive as strings, while the wiki id is an int.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class RecommendWiki extends BaseAnalyseModel implements DisplayItem{
    @SerializedName("wiki_id")
    public int mWikiId;
    @SerializedName("subject")
    public String mTitle;
    @SerializedName("read_cnt")
    public String mReadCnt;
    @SerializedName("comment_cnt")
    public String mCommentCnt;
    @SerializedName("img")
    public String mImg;
    @SerializedName("target_url")
    public String mTarget;
    @SerializedName("is_audio")
    public boolean mIsAudio;
    @SerializedName("wiki_type")
    public String mWikiType;

    @Override
    public int getUIType() {
        return 11;
    }

    /**
     * The analytics key name is the fixed string ids.
     */
    @Override
    public String analyseIdName() {
        return "ids";
    }

    /**
     * The analytics id is the numeric wiki_id as decimal text, so 42 becomes "42"; an absent field
     * leaves 0 and yields "0".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mWikiId);
    }
}
