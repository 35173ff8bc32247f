/*
 * A Gson-mapped title and text pair, used as the content items of physical checks and vaccines.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ForumContent extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("text")
    public String mText;
}
