/*
 * Gson result that pairs an article with its author on top of CommonData. The nested HtmlArticle
 * maps a lighter article shape holding only title, h5 markup, content and the gmt_published time,
 * each as a public string.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

public class ToutiaoArticleHtml extends CommonData {

    @Expose
    @SerializedName("article")
    public ToutiaoArticle mArticle;

    @Expose
    @SerializedName("user")
    public ToutiaoAuthor mUser;

    public static class HtmlArticle extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("h5")
        public String mHtml;

        @Expose
        @SerializedName("content")
        public String mContent;

        @Expose
        @SerializedName("gmt_published")
        public String gmtPublished;
    }
}
