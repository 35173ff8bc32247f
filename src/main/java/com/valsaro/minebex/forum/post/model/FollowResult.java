/*
 * Gson result holding the follow state integer read from follow_type.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class FollowResult extends BaseModel {

    @SerializedName("follow_type")
    public int mFollowState;
}
