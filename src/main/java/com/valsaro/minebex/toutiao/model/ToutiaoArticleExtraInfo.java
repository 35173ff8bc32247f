/*
 * Gson model of an article's counters and the viewer's state, keyed by article_id, with the
 * figures nested under article_count in Info. Counts and share fields stay as the raw strings
 * sent, while like and favourite states are integers read through boolean helpers. Callers reach
 * Info through getArticleExtraInfo, which never returns null.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

public class ToutiaoArticleExtraInfo extends CommonData {

    @Expose
    @SerializedName("article_id")
    private long mArticleId;

    @Expose
    @SerializedName("article_count")
    private Info mArticleExtraInfo;

    public long getArticleId() {
        return mArticleId;
    }

    /**
     * Replaces a missing article_count with an empty Info and keeps it, so later calls return that
     * same object; its strings are null and its flags 0, so isLiked and isFavourited report false.
     */
    public Info getArticleExtraInfo() {
        if (mArticleExtraInfo == null) {
            mArticleExtraInfo = new Info();
        }
        return mArticleExtraInfo;
    }

    public static class Info extends MineBexBaseModel {
        @Expose
        @SerializedName("like_count")
        public String mLikeCount;
        @Expose
        @SerializedName("comment_count")
        public String mCommentCount;
        @Expose
        @SerializedName("read_count")
        public String mReadCount;
        @Expose
        @SerializedName("share_count")
        public String mShareCount;
        /**
         * Raw subscription flag, left as an int with no helper.
         */
        @Expose
        @SerializedName("is_subscribed")
        public int mSubscribeStatus;

        @Expose
        @SerializedName("is_liked")
        private int mLikeStatus;
        @Expose
        @SerializedName("is_favourited")
        private int mFavorStatus;

        @Expose
        @SerializedName("share_url")
        public String mShareUrl;
        @Expose
        @SerializedName("share_title")
        public String mShareTitle;
        @Expose
        @SerializedName("share_content")
        public String mShareContent;
        @Expose
        @SerializedName("share_img")
        public String mShareImg;

        /**
         * Only the exact value 1 counts; 0, 2 or a missing key all give false, and isFavourited
         * follows the same rule.
         */
        public boolean isLiked() {
            return mLikeStatus == 1;
        }

        public boolean isFavourited() {
            return mFavorStatus == 1;
        }

        public String getShareUrl() {
            return mShareUrl;
        }
    }

}
