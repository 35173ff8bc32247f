/*
 * Gson model of a single message with text content, a creation time as a long, and an integer id
 * and status.
 */
package com.valsaro.minebex.c2c.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Message extends MineBexBaseModel {

    @Expose
    public String content;

    @Expose
    @SerializedName("gmt_create")
    public long gmtCreate;

    @Expose
    public int mid;

    @Expose
    public int status;
}
