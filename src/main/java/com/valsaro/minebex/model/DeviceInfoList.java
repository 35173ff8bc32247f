/*
 * Wraps the JSON devices array so Gson parses it into DeviceInfo objects.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceInfoList {
    @Expose
    @SerializedName("devices")
    public List<DeviceInfo> mDeviceInfoList;
}
