/*
 * Gson model of a subscription block: a title plus the authors listed under the JSON key
 * subscribes, embedded in ToutiaoArticle as subscribeArticles.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SubscribeInfoList extends MineBexBaseModel {
    @SerializedName("title")
    @Expose
    private String mTitle;

    @SerializedName("subscribes")
    @Expose
    public List<ToutiaoAuthor> subscribeInfoList;

}
