/*
 * Gson-mapped audio entry carrying wiki and audio ids, title, a list of audio URLs, listen-count
 * text and a target URL.
 */
package com.valsaro.minebex.forum.yueraudio.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 育儿音频 item
 */
public final class YuerAudioItem {
    @SerializedName("wiki_id")
    public int wikiId;
    @SerializedName("audio_id")
    public int audioId;
    @SerializedName("audio_title")
    public String audioTitle;
    @SerializedName("audio_urls")
    public ArrayList<String> audioUrls;
    @SerializedName("listened_cnt")
    public String listenedCount;
    @SerializedName("target_url")
    public String targetUrl;


    public boolean playing = false;
    public boolean loaded = false;
}
