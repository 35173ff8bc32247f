/*
 * Maps a JSON object holding a url and a title string, both read by Gson through @SerializedName.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeProtocolModel extends MineBexBaseModel {

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("title")
    public String title;
}
