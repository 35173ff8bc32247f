/*
 * Brand entry with a title, description, jump target, image and pinyin string, each read from the
 * JSON key in its annotation; it has no methods.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 首页更多品牌列表模型
 */
public class OverseaMoreBrandItem extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * Read from the JSON key pinyin and kept as given; nothing here sorts or groups by it.
     */
    @Expose
    @SerializedName("pinyin")
    public String mPinYin;
}
