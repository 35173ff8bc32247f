/*
 * Gson model of one subscription entry: the account read from account and its articles read from
 * feeds, used as the item type of ToutiaoFeedsSubscribeList.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ToutiaoSubscribe extends MineBexBaseModel {
    @Expose
    @SerializedName("account")
    public ToutiaoAuthor mAuthor;

    @Expose
    @SerializedName("feeds")
    public List<ToutiaoArticle> mArticles;
}
