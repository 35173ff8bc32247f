/*
 * Single forum-post hit used both as a display item and as an analytics record keyed by its post
 * id.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;
import com.valsaro.minebex.forum.knowledge.model.DisplayItem;

public class SearchPostItem extends BaseAnalyseModel implements DisplayItem {

    @SerializedName("post_id")
    public int mPostId;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("content")
    public String mContent;

    /**
     * Creation time and comment count are kept as the strings the server sends; no parsing happens
     * here.
     */
    @SerializedName("create_at")
    public String mCreateAt;

    @SerializedName("user")
    public User mUser;

    @SerializedName("comment_count")
    public String mCommentCount;

    @SerializedName("type")
    public int mType;

    /**
     * Fixed view type 5, against 4 for knowledge hits and 6 for recipe hits.
     */
    @Override
    public int getUIType() {
        return 5;
    }

    /**
     * Post id as decimal text, e.g. 77 gives "77".
     */
    @Override
    public String analyseId() {
        return mPostId + "";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    @Override
    public String analyseRecomId() {
        return null;
    }
}
