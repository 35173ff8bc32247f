/*
 * Holds the reply to a share request: a success flag, a message and the share content, each read
 * by Gson from the JSON key named in its annotation.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.share.BBShareModel;

public class CaptainShareResult extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("share_info")
    public BBShareModel mShareModel;
}
