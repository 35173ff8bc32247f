/*
 * Question hit reported to analytics by its wiki id; unlike the other hit types it does not
 * implement DisplayItem.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class SearchQuestionItem extends BaseAnalyseModel{

    @SerializedName("wiki_id")
    public int mWikiId;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("content")
    public String mContent;

    /**
     * The initializers set these three values whenever the object is built through its no-argument
     * constructor; a value from the response replaces them only when its key is present.
     */
    @SerializedName("user_info")
    public String mUserInfo = "示例妈妈 孕20周1天";

    @SerializedName("comment_count")
    public String mCommentCount = "13";

    @SerializedName("come_from")
    public String mComeFrom = "孕育问答";

    /**
     * Wiki id as decimal text, e.g. 5 gives "5".
     */
    @Override
    public String analyseId() {
        return mWikiId + "";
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
