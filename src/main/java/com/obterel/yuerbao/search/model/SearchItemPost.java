/*
 * Community post search entry with its id, comment count, subject, summary, content, author, time
 * and image. Its analytics id is post_id as text, under the name "id".
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class SearchItemPost extends BaseAnalyseModel {
    //圈子Id
    @SerializedName("post_id")
    public int mPostId;

    //评论数
    @SerializedName("comment_count")
    public String mCommentCount;

    //标题
    @SerializedName("subject")
    public String mSubject;

    //摘要
    @SerializedName("summary")
    public String mSummary;

    //帖子内容
    @SerializedName("content")
    public String mContent;

    //用户
    @SerializedName("user")
    public SearchItemAvatar mUser;

    //时间
    @SerializedName("create_at")
    public String mCreateAt;

    /**
     * Image address for the post, left null when the JSON has no img key.
     */
    @SerializedName("img")
    public String mImg;

    @Override
    public String analyseId() {
        // A missing post_id leaves 0, so the id becomes "0".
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
}
