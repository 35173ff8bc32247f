/*
 * Holds a recommendation block: a header with icon, title, avatar list and right-side text,
 * followed by nick and comment pairs read from the recomend_list key.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class UserRecommendModel extends MineBexBaseModel {

    @Expose
    @SerializedName("top_icon")
    public String topIcon;

    @Expose
    @SerializedName("top_title")
    public String topTitle;

    @Expose
    @SerializedName("top_avatar")
    public List<String> topAvatars;

    @Expose
    @SerializedName("top_text")
    public String topRightText;

    @Expose
    @SerializedName("recomend_list")
    public List<CommentInfo> recommends;

    /**
     * One recommendation entry pairing a nick with a comment.
     */
    public static class CommentInfo extends MineBexBaseModel {

        @Expose
        @SerializedName("nick")
        public String nick;

        @Expose
        @SerializedName("comment")
        public String comment;
    }
}
