/*
 * Gson model for the reply to a follow action: a success flag, the following uid values, a
 * message, a numeric data result and a moment id.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SucessConfirm extends MineBexBaseModel {
    /**
     * These constants line up with the values listed for mData.
     */
    public static final int TYPE_UNFOLLOWED = 0;
    public static final int TYPE_FOLLOWED = 1;
    public static final int TYPE_COFOLLOWED = 2;
    @Expose
    @SerializedName("success")
    public boolean mSuccess;
    /**
     * Both following_uids and following_uid are kept as plain strings; no splitting happens here.
     */
    @Expose
    @SerializedName("following_uids")
    public String mFollowingUids;
    @Expose
    @SerializedName("following_uid")
    public String mFollowingUid;
    @Expose
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("data")
    public int mData;//0 未关注 1 已关注 2 互相关注
    /**
     * Has SerializedName but no Expose, unlike the other fields.
     */
    @SerializedName("moment_id")
    public String mMomentId;
}
