/*
 * Maps one topic row, with its title, subtitle, image and target all as strings.
 * TopicRecomListResult lists these under "topic_items", and the topic list screen shows them
 * through its adapter.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class  TopicItem extends MineBexBaseModel {

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("sub_title")
    public String mSubTitle;

    @Expose
    @SerializedName("title")
    public String mTitle;

}
