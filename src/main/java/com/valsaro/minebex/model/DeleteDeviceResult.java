/*
 * Maps a device-removal reply: a success flag, a message and a data string, each under the key of
 * the same name.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteDeviceResult {

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("data")
    public String mData;
}
