/*
 * Gson-mapped response to the material share request: a success flag, an optional message shown on
 * failure, and the share model used to save images.
 */
package com.valsaro.minebex.material.share.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.share.BBShareModel;

public class MaterialShareResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("share_info")
    public BBShareModel mShareModel;
}
