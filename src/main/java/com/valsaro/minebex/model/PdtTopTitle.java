/*
 * Holds a title with begin and end variants and an int isShowTime value, read from snake_case JSON
 * keys.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class PdtTopTitle extends MineBexBaseModel {
    public String title;
    @SerializedName("begin_title")
    public String beginTitle;
    @SerializedName("end_title")
    public String endTitle;
    @SerializedName("is_show_time")
    public int isShowTime;
}
