/*
 * Gson wrapper for the tag list response, read from the audio_categorys key as spelled there.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.List;

public class AlbumTags extends BaseModel {

    @Expose
    @SerializedName("audio_categorys")
    public List<AlbumTag> tags;

}
