/*
 * Model for a recently played item, linking a channel id and title to a program id, title and
 * thumbnail.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class RecentPlayItem extends BaseModel {

    /**
     * Has no JSON annotations, unlike every other field here, so no named key maps to it.
     */
    public long recentPlayTime;

    @SerializedName("album_id")
    @Expose
    public int albumId;

    @SerializedName("album_title")
    @Expose
    public String albumTitle;

    @SerializedName("media_id")
    @Expose
    public int mediaId;

    @SerializedName("media_title")
    @Expose
    public String mediaTitle;

    @SerializedName("audio_thumb")
    @Expose
    public String albumImg;
}
