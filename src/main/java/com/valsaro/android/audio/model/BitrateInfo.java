/*
 * Gson model for one playable stream of an audio item: its bitrate and the file path to load.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class BitrateInfo extends BaseModel {

    /**
     * 当前的码率
     */
    @Expose
    @SerializedName("bitrate")
    public int bitrate;

    @Expose
    @SerializedName("file_path")
    public String file_path;
}
