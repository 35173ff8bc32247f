/*
 * Gson result of an article detail request, holding the parsed article and its author side by side
 * on top of CommonData.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class ToutiaoArticleDetailResult extends CommonData {

    @Expose
    @SerializedName("article")
    public ToutiaoArticle mArticle;

    @Expose
    @SerializedName("user")
    public ToutiaoAuthor mUser;

}
