/*
 * Response model adding Gson-mapped success flag, message text and a raw data string to inherited
 * fields.
 */
package com.minebex.android.bridge.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BridgeBaseModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public String mData;
}
