/*
 * Wiki comment search entry. Its int field mWikiId is filled from comment_id, so the analytics id
 * it reports is the comment's id.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class SearchItemWikiComment extends BaseAnalyseModel {
    //经验Id
    @SerializedName("comment_id")
    public int mWikiId;

    //创建时间
    @SerializedName("create_at")
    public String mCreateTime;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("content")
    public String mContent;

    @SerializedName("like_count")
    public String mLikeCount;

    //获取target url
    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("user")
    public SearchItemAvatar mUser;

    @Override
    public String analyseId() {
        // mWikiId holds the comment_id value; when it is missing the id is "0".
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
