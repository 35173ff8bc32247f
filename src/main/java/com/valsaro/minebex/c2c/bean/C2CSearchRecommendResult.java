/*
 * Carries search suggestions decoded by Gson: a list of recommendation entries plus the search
 * text and user strings. The result and its nested entries are Serializable, so they can go
 * through Java serialization together.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索推荐相关文字
 */
public class C2CSearchRecommendResult extends MineBexBaseModel implements Serializable {

    @Expose
    @SerializedName("recommend_elements")
    public List<RecommendElement> mRecommendElements;
    @Expose
    @SerializedName("search_content")
    public String mSearchContent;
    @Expose
    @SerializedName("search_user")
    public String mSearchUser;

    public static class RecommendElement implements Serializable {
        @Expose
        @SerializedName("uid")
        public String mUid;
        @Expose
        @SerializedName("nick")
        public String mNick;
        @Expose
        @SerializedName("content")
        public String mContent;
        @Expose
        @SerializedName("feature")//0:正常文本   1:热点推荐文本
        public int mFeature;

        /**
         * Value of mFeature that marks a hot recommendation, while 0 means plain text; compare
         * against this constant rather than the literal.
         */
        public static final int HOT = 1;
    }
}
