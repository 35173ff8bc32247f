/*
 * Describes one rating tag with its id, label, count and a numeric word-class value, as mapped by
 * Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingTag extends MineBexBaseModel {
    /**
     * tag id
     */
    @SerializedName("tag_id") @Expose
    public int id;

    /**
     * 标签
     */
    @Expose
    public String name;

    /**
     * 标签对应数目
     */
    @Expose
    public int count;

    /**
     * 词性
     */
    @SerializedName("cixing") @Expose
    public int xing;

    @Expose
    public int not_show_detail;


}
