/*
 * Gson-mapped JSON record of one device's name, OS version, ID and session.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @Expose
    @SerializedName("device_name")
    public String mModel;

    /**
     * 系统版本
     */
    @Expose
    @SerializedName("os_version")
    public String mOsVersion;

    @Expose
    @SerializedName("device_id")
    public String mDeviceID;

    /**
     * Gson binds this field to the api_session_id key, not its Java name.
     */
    @Expose
    @SerializedName("api_session_id")
    public String mUid;
}
