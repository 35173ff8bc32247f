/*
 * Gson-mapped record holding a method name and an integer need_client_info value from JSON.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicDsapi {

    @SerializedName("method")
    @Expose
    public String method;
    @SerializedName("need_client_info")
    @Expose
    public int need_client_info;
}
