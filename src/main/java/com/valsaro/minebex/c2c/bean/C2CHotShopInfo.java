/*
 * Gson bean whose only field maps the favorite_news array into a list of C2CHotShopItem entries.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CHotShopInfo extends MineBexBaseModel
{
    @Expose
    @SerializedName("favorite_news")
    public List<C2CHotShopItem> recommendInfos;

}
