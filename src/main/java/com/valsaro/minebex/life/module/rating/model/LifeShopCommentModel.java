/*
 * Server answer to adding a shop comment: a success flag, the new comment id, a message and a
 * reward-point message. Gson fills each field from its SerializedName key.
 */
package com.valsaro.minebex.life.module.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LifeShopCommentModel extends MineBexBaseModel {

    @SerializedName("success")
    @Expose
    public boolean mSuccess;

    @SerializedName("comment_id")
    @Expose
    public int mCommentId;

    @SerializedName("message")
    @Expose
    public String mMessage;

    @SerializedName("reward_point_message")
    @Expose
    public String mRewardPointMessage;
}
