/*
 * Reply of the wiki detail call, wrapping a WikiInfo with the entry's subject, favorite flag, H5
 * page URL and share fields.
 */
package com.valsaro.minebex.forum.parental.knowledge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.common.base.ForumBaseModel;

public class ForumKnowledgeDetailResult extends ForumBaseModel {

    /**
     * The favorite flag counts as set only when favorited equals exactly 1. Any other value,
     * including the default 0, reads as not favorited.
     */
    public static final int TYPE_IS_FAVORITED = 1;

    @SerializedName("wiki")
    public WikiInfo mWiki;

    public static class WikiInfo {

        @SerializedName("subject")
        public String subject;

        @SerializedName("favorited")
        public int favorited;

        @SerializedName("h5")
        public String h5Url;

        @SerializedName("share_url")
        public String shareUrl;

        @SerializedName("share_img")
        public String shareImg;

        @SerializedName("share_summary")
        public String shareSummary;

        public boolean isFavorited() {
            return favorited == TYPE_IS_FAVORITED;
        }
    }
}
