/*
 * Gson-mapped share response with a success flag, a message, and an optional share payload and
 * popup description that decide whether the helper shares, opens a popup or shows the message.
 */
package com.valsaro.minebex.share;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 分享信息结构
 */
public class BBShareInfo extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("share_info")
    public BBShareModel mBBShareModel;

    @SerializedName("popup_info")
    public BBPopupModel mBBPopupModel;

}
