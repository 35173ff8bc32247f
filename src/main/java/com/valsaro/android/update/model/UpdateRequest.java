/*
 * Carries the parameters of one update check: installed version code, package name, channel,
 * device identifiers, model, OS release, network type, and whether a patch can be applied.
 * toString renders every field as name=value pairs inside "UpdateRequest{...}".
 */
package com.valsaro.android.update.model;

/**
 * 检查更新的请求参数：当前安装的版本、渠道与设备信息，以及是否能使用差分包
 */
public class UpdateRequest {

    public int version_code;

    public String package_name;

    public String channel;

    public String imei;

    public String udid;

    public String model;

    public String model_version;

    public String network;

    /** true when the device can apply a patch against the installed package */
    public boolean delta;

    @Override
    public String toString() {
        return "UpdateRequest{version_code=" + version_code
            + ", package_name=" + package_name
            + ", channel=" + channel
            + ", imei=" + imei
            + ", udid=" + udid
            + ", model=" + model
            + ", model_version=" + model_version
            + ", network=" + network
            + ", delta=" + delta + "}";
    }
}
