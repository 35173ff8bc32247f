/*
 * Gson model of an article's video: a numeric id, the playable URL, and the duration kept as the
 * raw string sent.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ToutiaoVideo extends MineBexBaseModel {

    @SerializedName("video_id")
    @Expose
    public long mVideoId;

    @SerializedName("video_url")
    @Expose
    public String mVideoUrl;

    @SerializedName("duration")
    @Expose
    public String mDuration;
}
