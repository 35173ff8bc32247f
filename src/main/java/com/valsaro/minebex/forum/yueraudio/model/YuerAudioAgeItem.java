/*
 * Gson-mapped age tab entry: an int key plus name and icon strings, read from the JSON keys key,
 * name and icon.
 */
package com.valsaro.minebex.forum.yueraudio.model;

import com.google.gson.annotations.SerializedName;

/**
 * 育儿音频 年龄Item
 */
public final class YuerAudioAgeItem {
    @SerializedName("key")
    public int key;
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
}
