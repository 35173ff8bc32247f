/*
 * Holds the result of a check for new followed posts: a success flag and the update text from
 * JSON, plus a local mClickable flag that has no JSON key of its own and starts true.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @Des 发现关注触发检测model
 */

public class DiscoveryMomentFollowPollModel extends MineBexBaseModel {

    public boolean mClickable = true;

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("update_content")
    public String mUpdateContent;
}
