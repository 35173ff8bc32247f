/*
 * Holds playback data for one media item: its id, its duration, a list of bitrate variants and a
 * single play URL, each bound to a JSON key by Gson.
 */
package com.obterel.education.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.audio.model.BitrateInfo;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class MediaInfo extends BaseModel {

    @Expose
    @SerializedName("mediainfo_id")
    public int id;

    @Expose
    @SerializedName("bitrates_urls")
    public List<BitrateInfo> bitrateInfos;

    @Expose
    @SerializedName("duration")
    public int duration;

    @SerializedName("play_url")
    public String mPlayUrl;
}
