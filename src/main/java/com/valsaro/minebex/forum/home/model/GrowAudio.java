/*
 * Growth lesson card of the home top response. Gson fills each string from its key, and duration
 * is kept as text rather than a number.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * 宝宝成长上课
 */

public final class GrowAudio {

    @SerializedName("target_url")
    public String targetUrl;

    @SerializedName("img")
    public String img;

    @SerializedName("audio_title")
    public String audioTitle;

    @SerializedName("duration")
    public String duration;
}
