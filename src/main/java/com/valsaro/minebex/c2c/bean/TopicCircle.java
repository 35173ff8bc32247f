/*
 * Gson-mapped topic circle: header texts and images, a participant count with a sample of
 * participants, host info, a list of simple moments, and paging numbers. Missing numbers stay 0
 * and missing objects or lists stay null. isHotShow has neither @Expose nor @SerializedName and
 * starts as true.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 圈子列表类
 */
public class TopicCircle extends MineBexBaseModel {

    @Expose
    @SerializedName("circle_id")
    public String mCircleId;//分类id

    @Expose
    @SerializedName("name")
    public String mName;//标题名称

    @Expose
    @SerializedName("icon")
    public String mIcon;//标题icon地址

    @Expose
    @SerializedName("redirect_url")
    public String mRedirectUrl;//跳转H5

    @Expose
    @SerializedName("pic")
    public String mPic;//标题顶上图片

    @Expose
    @SerializedName("introduction")
    public String mIntroduction;//话题圈介绍

    /**
     * Total number of participants. mFavUsersInfo holds only a sample, so its size is no measure
     * of this count.
     */
    @Expose
    @SerializedName("participants")
    public int mParticipants;//参与人数

    @Expose
    @SerializedName("host_info")
    public UserInfoItem mHostInfo;//话题圈的主持人信息

    @Expose
    @SerializedName("participant_infos")
    public List<FavUsersInfo> mFavUsersInfo;//列出部分参与者的头像

    @Expose
    @SerializedName("simple_moments")
    public List<TopicSimpleMommentItem> mMomentList;//话题圈的动态列表

    /**
     * Unlike the other fields this one has no m prefix; it maps the count key.
     */
    @Expose
    @SerializedName("count")
    public int count;//文章数

    @Expose
    @SerializedName("desc")
    public String mDesc;//话题描述

    @Expose
    @SerializedName("gmt_create")
    public int mGmtCreate;//创建时间

    /**
     * Paging values are kept exactly as given; the class does no paging of its own.
     */
    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("redirect_title")
    public String mRedirectTitle;//跳转标题

    // 是否显示热门
    public boolean isHotShow = true;

}
