/*
 * Gson data model for one entry in a user's experience list, holding the entry's text, a nested
 * wiki object, a comment id, and like and comment counts, each filled from the JSON key named in
 * its annotation.
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForumMyExperienceData extends BridgeBaseModel {

    @Expose
    @SerializedName("life_cycle_at")
    public String mLife_cycle_at;

    /**
     * The nested wiki object carries only a subject string; any other keys in the JSON object are
     * not mapped.
     */
    @Expose
    @SerializedName("wiki")
    public ExperienceWiki mWiki;

    @Expose
    @SerializedName("content")
    public String mExprienceContent;

    @Expose
    @SerializedName("wiki_comment_id")
    public String mWiki_comment_id;

    /**
     * Like and comment counts are kept as strings, so any arithmetic or sorting on them needs
     * parsing first.
     */
    @Expose
    @SerializedName("like_count")
    public String mLike_count;

    @Expose
    @SerializedName("comment_count")
    public String mComment_count;

    public static class ExperienceWiki {
        @Expose
        @SerializedName("subject")
        public String subject;
    }
}
