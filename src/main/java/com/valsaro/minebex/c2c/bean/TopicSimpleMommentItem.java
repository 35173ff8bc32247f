/*
 * Moment shown inside a topic circle. It extends SimpleMommentItem with a location string,
 * like-quota info, share info and related moments. The two nested classes map the zan_info and
 * share_info objects.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 话题圈-动态类型数据
 */
public class TopicSimpleMommentItem extends SimpleMommentItem {
    /**
     * Mapped from the location key.
     */
    @Expose
    @SerializedName("location")
    public String mDisplayRegion;

    @SerializedName("zan_info")
    public ZanInfo mZanInfo;

    @SerializedName("share_info")
    public ShareInfo2 mShareInfo;

    @Expose
    @SerializedName("related_moments")
    public List<RelatedMoment> mRelatedMomentList;

    public static final class ZanInfo {
        @SerializedName("zan_limit")
        public int zanLimit; //点赞上限

        @SerializedName("zan_self_count")
        public int zanSelfCount; // 本人相关的点赞数

        @SerializedName("zan_users_count")
        public int zanUsersCount; // 用户相关的一共点赞数
    }

    public static final class ShareInfo2 {
        @SerializedName("share_link")
        public String shareLink; //分享link

        @SerializedName("share_channel")
        public String shareChannel;

        @SerializedName("share_icon")
        public String shareIcon;//分享缩略图

        @SerializedName("share_title")
        public String shareTitle;//分享标题

        @SerializedName("share_desc")
        public String shareDesc;//分享描述
    }
}
