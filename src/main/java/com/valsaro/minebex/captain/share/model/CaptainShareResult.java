/*
 * Response model mapped from JSON: a success flag, a message, and a nested share_info object that
 * holds the share dialog data.
 */
package com.valsaro.minebex.captain.share.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainShareResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("share_info")
    public CaptainShareModel mShareModel;

}
