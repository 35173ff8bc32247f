/*
 * Gson model of the video attached to a favorited entry: its URL, numeric id and duration. The
 * duration is kept as the string the server sends.
 */
package com.valsaro.minebex.forum.favorites.bean;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class FavorToutiaoVideo extends BridgeBaseModel {
    @SerializedName("video_url")
    @Expose
    public String mVideoUrl;
    @SerializedName("video_id")
    @Expose
    public long mVideoId;
    @SerializedName("duration")
    @Expose
    public String mDuration;

    public FavorToutiaoVideo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
