/*
 * Gson model that maps a JSON response's "devices" array onto a list of DeviceInfo objects.
 */
package com.valsaro.minebex.member.accountandsecurity.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 设备列表response
 */
public class DeviceListResponse {
    /**
     * Gson leaves this null when the JSON lacks a "devices" key.
     */
    @Expose
    @SerializedName("devices")
    public List<DeviceInfo> devices;
}
