/*
 * Gson maps the JSON field "data" onto mInfo.
 */
package com.minebex.common.analyse.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 公网 IP 查询接口的返回
 */
public class IpResult {

    @SerializedName("data")
    public IpInfo mInfo;
}
