/*
 * Ask-expert post from search JSON, with its id, link, comment count as both text and int, times,
 * subject, author and summary. Its analytics id is post_id as text, under the name "id".
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class SearchItemAskPost extends BaseAnalyseModel {
    @Override
    public String analyseId() {
        // mPostId stays 0 when post_id is missing, giving "0". FeedItem reaches this method
        // through getAskPost for type "ask_post".
        return mPostId + "";
    }

    @Override
    public String analyseRecomId() {
        return null;
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    //问专家Id
    @SerializedName("post_id")
    public int mPostId;

    //Url
    @SerializedName("target_url")
    public String mTargetUrl;

    //评论数
    @SerializedName("comment_count")
    public String mCommentCount;

    //评论数
    @SerializedName("comment_count_int")
    public int mCommentCountInt;

    //发布时间
    @SerializedName("create_at")
    public String mCreateAt;

    //最后评论时间
    @SerializedName("update_at")
    public String mUpdateAt;

    //标题
    @SerializedName("subject")
    public String mSubject;

    /**
     * The author uses the shared avatar shape: nick, avatar, uid and baby_life_cycle.
     */
    @SerializedName("user")
    public SearchItemAvatar mUser;

    //标签内容
    @SerializedName("summary")
    public String mSummary;



}
