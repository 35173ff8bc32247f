/*
 * Gson-mapped entry of a timeline feed: a type code, icon, title, uid and feed id, plus two
 * payload slots. One slot holds a TimeLineMoment under "moment" and the other a UserInfoItem under
 * "recommend_user". Each slot is null when its key is absent, and nothing in the class links which
 * slot is filled to the type.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TimeLineItem extends MineBexBaseModel {

    /**
     * Candidate values of type: 1 for business, 101 for discovering people of interest and 102 for
     * following a user.
     */
    public static final int TYPE_BUSINESS = 1;
    public static final int TYPE_DISCOVER_CUSTOMER = 101;//发现感兴趣的人
    public static final int TYPE_CONCERN_CUSTOMER = 102;//关注了用户

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("icon")
    public String mIcon;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("feed_id")
    public String mFeedId;

    @Expose
    @SerializedName("moment")
    public TimeLineMoment mMoment;

    @Expose
    @SerializedName("recommend_user")
    public UserInfoItem mUserInfo;
}
