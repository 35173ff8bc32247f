/*
 * Gson wrapper whose exposed devices array maps to a list of DeviceInfo.
 */
package com.valsaro.minebex.member.accountandsecurity.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DeviceList {

    @Expose
    @SerializedName("devices")
    public List<DeviceInfo> devices;
}
