/*
 * Maps one recommended topic from the home response, read by Gson into ForumHomeReqResult.mTopics:
 * its id, title, image and the URL it links to.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class ForumHomeTopicData extends BridgeBaseModel {

    @SerializedName("topic_id")
    public int mTopicId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("img")
    public String mImg;
    @SerializedName("target_url")
    public String mTargetUrl;

}
