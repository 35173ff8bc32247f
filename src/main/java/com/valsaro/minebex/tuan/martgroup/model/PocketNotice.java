package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other models here, this does not extend MineBexBaseModel.
 */
public class PocketNotice{
    @SerializedName("notice_text")
    @Expose
    public String noticeText;
}
