/*
 * Gson model of the online-status reply: a success flag and a list that pairs each asked uid with
 * its numeric status code.
 */
package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 用户在线状态: one entry per asked uid; status 0 offline, 1 online, 2 away.
 */
public class UserStatusResult extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("status")
    public List<UserStatus> mStatus;

    /**
     * One element of mStatus: the uid it answers for and that user's code.
     */
    public static class UserStatus {
        @Expose
        @SerializedName("uid")
        public String mUid;

        @Expose
        @SerializedName("status")
        public int mStatus;
    }
}
