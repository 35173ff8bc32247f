/*
 * Gson-mapped result of a follow-type action: a success flag, a message, the affected uid or uids,
 * an integer data value and a moment id.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SucessConfirm extends MineBexBaseModel {

    /**
     * Name the follow states 0 unfollowed, 1 followed and 2 mutual follow; nothing in the class
     * ties them to a particular field.
     */
    public static final int TYPE_UNFOLLOWED = 0;
    public static final int TYPE_FOLLOWED = 1;
    public static final int TYPE_COFOLLOWED = 2;//相互关注

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("following_uid")
    public String mFollowingUid;

    @Expose
    @SerializedName("data")
    public int mData;

    /**
     * A single String even though the key is plural, so any splitting is left to the code that
     * reads it.
     */
    @Expose
    @SerializedName("following_uids")
    public String mFollowingUids;

    @SerializedName("moment_id")
    public String mMomentId;
}
