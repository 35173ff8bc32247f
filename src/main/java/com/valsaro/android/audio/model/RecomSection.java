/*
 * Gson model for the recommended scene block: a title and the channels under it.
 */
package com.valsaro.android.audio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RecomSection {
    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("lists")
    public List<Album> albums;
}
