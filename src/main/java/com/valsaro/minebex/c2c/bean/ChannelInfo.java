package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain holder, not a MineBexBaseModel; a missing channel_id leaves 0.
 */
public final class ChannelInfo {
    @Expose
    @SerializedName("channel_name")
    public String channelName;

    @Expose
    @SerializedName("channel_id")
    public int channelId;
}
