/*
 * Gson model holding three thumbnail URLs for a channel, one for each square size. The JSON keys
 * start with digits, which Java field names can't, so each field is mapped through SerializedName.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class AlbumImg extends BaseModel {
    /**
     * 200*200 缩略图
     */
    @Expose
    @SerializedName("200_thumb")
    public String thumb_200;

    /**
     * 400*400 缩略图
     */
    @Expose
    @SerializedName("400_thumb")
    public String thumb_400;

    /**
     * 800*800 缩略图
     */
    @Expose
    @SerializedName("800_thumb")
    public String thumb_800;
}
