/*
 * Comment card list entry with view type 6, filled by Gson with avatar, comment and wiki ids, wiki
 * title, image, link and description strings. Both ids are strings here, unlike the int wiki_id in
 * RecommendWiki.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;

public final class WikiCommentCard implements DisplayItem {
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("comment_id")
    public String commentId;
    @SerializedName("target_url")
    public String targetUrl;
    @SerializedName("wiki_id")
    public String wikiId;
    @SerializedName("wiki_title")
    public String wikiTitle;
    @SerializedName("wiki_img")
    public String wikiImg;
    @SerializedName("nick_desc")
    public String nickDesc;
    @SerializedName("view_desc")
    public String viewDesc;

    @Override
    public final int getUIType() {
        return 6;
    }
}
