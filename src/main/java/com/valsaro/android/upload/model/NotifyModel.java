/*
 * Gson model for the server's reply to the video upload notification, adding only the mid value,
 * read from the JSON key mid.
 */
package com.valsaro.android.upload.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

/**
 * 上传视频服务端返回包体
 */
public class NotifyModel extends BaseModel {

    @SerializedName("mid")
    @Expose
    public int mid;

}
