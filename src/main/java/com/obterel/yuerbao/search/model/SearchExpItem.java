/*
 * Experience comment from search JSON, with content, counts, creation time and author. Its
 * analytics id is comment_id as text, under the name "id".
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class SearchExpItem extends BaseAnalyseModel {
    // 经验Id
    @SerializedName("comment_id")
    public int mCommentId;

    //创建时间
    @SerializedName("create_at")
    public String mCreateAt;

    @SerializedName("content")
    public String mContent;

    /**
     * Counts are kept as the strings the server sends and are never parsed into numbers.
     */
    @SerializedName("like_count")
    public String mLikeCount;

    @SerializedName("child_count")
    public String mChildCount;

    // 用户
    @SerializedName("user")
    public User mUser;

    @Override
    public String analyseId() {
        // A missing comment_id leaves mCommentId at 0, so the id becomes "0".
        return mCommentId + "";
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
