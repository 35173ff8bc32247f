/*
 * Gson bean for a discovery response that carries a success flag, a message and three lists:
 * city_members and talents both map to UserInfoItem, and moments maps to TimeLineMoment.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CDiscoveryResult extends MineBexBaseModel
{

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    /**
     * Any list whose key is missing stays null.
     */
    @Expose
    @SerializedName("city_members")
    public List<UserInfoItem> mCityMembers;

    @Expose
    @SerializedName("talents")
    public List<UserInfoItem> mTalents;

    @Expose
    @SerializedName("moments")
    public List<TimeLineMoment> mMoments;

}
