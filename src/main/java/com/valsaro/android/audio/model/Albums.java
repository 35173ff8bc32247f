/*
 * Gson model for a page of channels, which gives the audio_channels list to the paging base class.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class Albums extends PageModel<Album> {

    /**
     * 频道列表
     */
    @Expose
    @SerializedName("audio_channels")
    public List<Album> albumList;

    /**
     * Returns the parsed list itself, so it is null when the response has no audio_channels key.
     */
    @Override
    public List<Album> getList() {
        return albumList;
    }
}
