/*
 * Holds one top banner entry: brand id, image, show link, and begin and end times as longs read
 * from gmt_begin and gmt_end.
 */
package com.valsaro.minebex.tuan.bargain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TopShowItem extends MineBexBaseModel {

    @Expose
    public int bid;
    @Expose
    public String img;
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @Expose
    public String show_url;

}
