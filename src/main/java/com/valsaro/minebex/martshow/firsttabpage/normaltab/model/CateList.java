/*
 * Gson model of one category entry holding name, image and link strings; HotCid holds a list of
 * these under "cate_lists".
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * HotCid 对应的内部数据
 */
public class CateList extends MineBexBaseModel{

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("link")
    public String mLink;

}
