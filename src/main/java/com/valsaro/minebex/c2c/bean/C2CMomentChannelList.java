/*
 * Gson bean for a channel-list response: a success flag, channels as ChannelInfo entries and
 * helpers as plain strings.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CMomentChannelList extends MineBexBaseModel {


    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("channels")
    public List<ChannelInfo> mChannels;

    @Expose
    @SerializedName("helpers")
    public List<String> mHelpers;

}
