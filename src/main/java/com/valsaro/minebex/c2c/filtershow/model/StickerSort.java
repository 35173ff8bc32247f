package com.valsaro.minebex.c2c.filtershow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other models this does not extend MineBexBaseModel; Gson fills it as a list element.
 */
public final class StickerSort {
    @Expose
    @SerializedName("sort_id")
    public int sortId;
    @Expose
    @SerializedName("sort_name")
    public String sortName;
}
