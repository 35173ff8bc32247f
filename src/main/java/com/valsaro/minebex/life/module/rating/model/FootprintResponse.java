/*
 * Gson model of a server reply with a message, comment id, success flag and reward-points message.
 * Each field carries @Expose, so Gson setups limited to exposed fields still fill it.
 */
package com.valsaro.minebex.life.module.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FootprintResponse extends MineBexBaseModel {

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("comment_id")
    public int mCommentId;

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("reward_point_message")
    public String mRewardPointMessage;

}
