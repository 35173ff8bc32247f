/*
 * Gson model carrying one integer, new_count, which stays zero when absent.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class NewCountModel {

    @Expose
    @SerializedName("new_count")
    public int newCount;


}
