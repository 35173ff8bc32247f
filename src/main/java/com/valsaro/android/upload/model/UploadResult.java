/*
 * Gson model for an upload result. The code, short url, file size, task ids and mimetype are bound
 * to their JSON keys; the last three fields are plain members.
 */
package com.valsaro.android.upload.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

/**
 * 上传结果数据
 */
public class UploadResult extends BaseModel {

    @SerializedName("code")
    @Expose
    public int code;

    @SerializedName("url")
    @Expose
    public String mShortUrl;

    @SerializedName("file_size")
    @Expose
    public long filesize;

    @SerializedName("task_ids")
    @Expose
    public String[] mTaskIds;

    @SerializedName("mimetype")
    @Expose
    public String mimetype;

    /**
     * Unlike the fields above, these three declare no Gson annotations and so no JSON key mapping.
     */
    public int mId;
    public String mLocalPath;
    public String mRemoteUrl;
}
