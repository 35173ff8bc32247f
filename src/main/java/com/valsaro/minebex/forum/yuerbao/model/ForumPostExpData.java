/*
 * One experience comment as Gson reads it: the comment's id and content, plus the wiki entry it
 * belongs to, nested under "wiki".
 */
package com.valsaro.minebex.forum.yuerbao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumPostExpData extends BaseModel {

    /**
     * Holds the comment's id from "wiki_comment_id", not a forum post id.
     */
    @SerializedName("wiki_comment_id")
    @Expose
    public String mPostId;

    @SerializedName("content")
    @Expose
    public String mContent;

    @SerializedName("wiki")
    @Expose
    public Wiki mwiki;

    /**
     * Only the wiki's title ("subject") and id are mapped.
     */
    public static class Wiki extends BaseModel {
        @SerializedName("subject")
        @Expose
        public String mTitle;

        @SerializedName("wiki_id")
        @Expose
        public String mWikiId;

    }
}
