/*
 * Gson-mapped entrance card from the home top response, pairing an image with the URL it opens.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * 活动入口
 */

public final class ActivityEntrance {

    @SerializedName("target_url")
    public String targetUrl;

    @SerializedName("img")
    public String img;
}
