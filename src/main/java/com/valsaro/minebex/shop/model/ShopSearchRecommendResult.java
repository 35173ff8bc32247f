/*
 * Gson model for in-shop search suggestions: a search text, a user string and a list of
 * recommended elements, each with a feature value, user id, nickname and content.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;
import java.util.List;

public class ShopSearchRecommendResult extends MineBexBaseModel implements Serializable {
    @Expose
    @SerializedName("search_content")
    public String mSearchContent;
    @Expose
    @SerializedName("search_user")
    public String mSearchUser;
    @Expose
    @SerializedName("recommend_elements")
    public List<RecommendElement> mRecommendElements;

    /**
     * Must itself be Serializable, because Java serialization of the outer object walks into this
     * list and would throw NotSerializableException on a non-serializable element.
     */
    public static class RecommendElement implements Serializable {
        /**
         * HOT holds the value 1.
         */
        public static final int HOT = 1;
        @Expose
        @SerializedName("feature")
        public int mFeature;
        @Expose
        @SerializedName("uid")
        public String mUid;
        @Expose
        @SerializedName("nick")
        public String mNick;
        @Expose
        @SerializedName("content")
        public String mContent;
    }
}
