/*
 * Wiki article search entry with its id, comment and read counts as text, an audio flag, content,
 * image, subject and link. Its analytics id is wiki_id as text.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class SearchItemWiki extends BaseAnalyseModel {
    //经验Id
    @SerializedName("wiki_id")
    public int mWikiId;

    //评论数
    @SerializedName("comment_count")
    public String mCommentCount;

    //阅读数
    @SerializedName("read_count")
    public String mReadCount;

    /**
     * Gson leaves this false when is_audio is missing.
     */
    @SerializedName("is_audio")
    public boolean mIsAudio;

    @SerializedName("content")
    public String mContent;

    @SerializedName("img")
    public String mImgUrl;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("target_url")
    public String mTargetUrl;

    @Override
    public String analyseId() {
        // A missing wiki_id gives "0".
        return mWikiId + "";
    }

    @Override
    public String analyseRecomId() {
        return null;
    }

    @Override
    public String analyseIdName() {
        return "id";
    }
}
