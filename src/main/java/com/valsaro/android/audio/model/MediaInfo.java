/*
 * Gson model for the media behind an audio item: its media id, its duration and the list of
 * streams at different bitrates.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class MediaInfo extends BaseModel {

    /**
     * 媒体 ID
     */
    @Expose
    @SerializedName("mediainfo_id")
    public int id;

    /**
     * 时长
     */
    @Expose
    @SerializedName("duration")
    public int duration;

    /**
     * 音频码率地址
     */
    @Expose
    @SerializedName("bitrates_urls")
    public List<BitrateInfo> bitrateInfos;
}
