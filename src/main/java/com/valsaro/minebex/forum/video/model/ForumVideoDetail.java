package com.valsaro.minebex.forum.video.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Video payload nested under "video" in ForumVideoData. Each field maps to the JSON key of the
 * same name.
 */
public class ForumVideoDetail extends BridgeBaseModel{

    @Expose
    @SerializedName("video_id")
    public String mVideoId;

    @Expose
    @SerializedName("img_url")
    public String mImgUrl;

    @Expose
    @SerializedName("duration")
    public int mDuration;

    @Expose
    @SerializedName("video_url")
    public String mVideoUrl;

}
