/*
 * Gson-mapped share_info payload that MarkWikiReadModel and ToolAddKnowledgeCommentResult both
 * carry for building a share poster. It holds the comment text, a count, the beat description and
 * percent (both kept as strings), top title and description, share text, target URL, wiki subject
 * and a nested User block.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 生成分享海报需要
 */
public class PosterShareModel implements Serializable{
    @SerializedName("comment_content")
    public String mContent;//用户发布的评论
    @SerializedName("cnt")
    public int mCount;
    @SerializedName("beat_desc")
    public String mBeatDesc;
    @SerializedName("beat_percent")
    public String mBeatPercent;
    @SerializedName("user_info")
    public  User mUserInfo;
    @SerializedName("top_title")
    public String mTopTitle;
    @SerializedName("top_desc")
    public String mTopDesc;
    @SerializedName("share_desc")
    public String mShareMonDesc;
    @SerializedName("target_url")
    public String mTarget;
    @SerializedName("wiki_subject")
    public String mWikiTitle;
    /**
     * User block from user_info; it is a non-static inner class, so each instance is tied to an
     * enclosing PosterShareModel instance.
     */
    public class User implements Serializable{
        @SerializedName("nick")
        public String mNick;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("baby_age_text")
        public String mBabyAge;
    }
}
