/*
 * Gson model for one notice, whose text is read from the JSON field content.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 零钱公告栏里轮播的一条公告。
 */
public class PmNotice {
    @SerializedName("content")
    @Expose
    public String content;
}
