/*
 * Gson result that holds only the returned post_id, read as a String.
 */
package com.valsaro.minebex.forum.sendpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumSendPostReqResult extends BaseModel {

    @SerializedName("post_id")
    public String mPostId;

}
