/*
 * Gson model for a page of programs, which also carries the channel they belong to. Only the
 * program list goes to the paging base class.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.List;

public class Playlist extends PageModel<MediaItem> {

    @Expose
    @SerializedName("audio_channel")
    public Album album;

    @Expose
    @SerializedName("audio_programs")
    public List<MediaItem> mediaItems;


    /**
     * Returns the parsed list itself, so it is null when audio_programs is missing.
     */
    @Override
    public List<MediaItem> getList() {
        return mediaItems;
    }
}
