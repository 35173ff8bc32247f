/*
 * Response carrying one wiki's h5 link, subject, share fields and favorited flag inside a nested
 * WikiInfo object.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumKnowledgeDetailResult extends BaseModel{
    public static final int TYPE_IS_FAVORITED = 1;

    @SerializedName("wiki")
    public WikiInfo mWiki;

    public static class WikiInfo {
        @SerializedName("h5")
        public String h5Url;
        @SerializedName("subject")
        public String subject;//主题
        @SerializedName("share_url")
        public String shareUrl;
        @SerializedName("share_summary")
        public String shareSummary;
        @SerializedName("share_img")
        public String shareImg;
        @SerializedName("favorited")
        public int favorited;

        /**
         * True only when favorited equals 1; an absent field leaves it 0, which reads false.
         */
        public boolean isFavorited() {
            return favorited == TYPE_IS_FAVORITED;
        }
    }

}
