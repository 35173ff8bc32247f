/*
 * Carries a topic circle parsed from JSON: its name, images, description, paged simple moments and
 * participant info.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TopicCircle extends MineBexBaseModel{
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    /**
     * Parsed as an int here, while TimeLineMoment keeps its gmt_create as a String.
     */
    @Expose
    @SerializedName("gmt_create")
    public int mGmtCreate;
    @Expose
    @SerializedName("pic")
    public String mPic;
    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("circle_id")
    public String mCircleId;
    @Expose
    @SerializedName("introduction")
    public String mIntroduction;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("simple_moments")
    public List<TopicSimpleMommentItem> mMomentList;
    /**
     * Holds the participant entries, while mParticipants holds a separate int read from
     * participants.
     */
    @Expose
    @SerializedName("participant_infos")
    public List<FavUsersInfo> mFavUsersInfo;
    @Expose
    @SerializedName("count")
    public int count;
    @Expose
    @SerializedName("participants")
    public int mParticipants;

    //本地出是否显示
    public boolean isHotShow = true;

}
