/*
 * Extends SimpleMommentItem with the creation time, the location key read into mDisplayRegion, and
 * the related moments of a topic moment.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicSimpleMommentItem extends SimpleMommentItem{
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;
    @Expose
    @SerializedName("location")
    public String mDisplayRegion;

    //相关动态
    @Expose
    @SerializedName("related_moments")
    public List<RelatedMoment> mRelatedMomentList;


}
