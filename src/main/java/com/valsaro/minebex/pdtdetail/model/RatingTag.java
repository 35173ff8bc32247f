/*
 * Describes one rating tag as Gson reads it: its tag_id, name and count, the cixing value in xing,
 * and not_show_detail kept as an int.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RatingTag extends MineBexBaseModel {

    @Expose @SerializedName("tag_id")
    public int id;
    @Expose
    public String name;
    @Expose
    public int count;
    @Expose @SerializedName("cixing")
    public int xing;
    @Expose
    public int not_show_detail; // bool,是否不展示评论详情
}
