/*
 * Gson model for one device entry: session id, device id, device name and OS version. Every field
 * carries @Expose, so each is kept even by a Gson that excludes fields without it.
 */
package com.valsaro.minebex.member.accountandsecurity.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {

    @Expose
    @SerializedName("api_session_id")
    public String apiSessionId;

    @Expose
    @SerializedName("device_id")
    public String deviceId;

    @Expose
    @SerializedName("device_name")
    public String deviceName;


    @Expose
    @SerializedName("os_version")
    public String osVersion;
}
