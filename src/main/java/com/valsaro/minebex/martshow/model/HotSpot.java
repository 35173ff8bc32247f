/*
 * Gson model of one hotspot, read from the JSON keys coords, url and is_sold_out.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 热点图上的一个热点：原图坐标中的矩形（左、上、右、下）和点击后打开的链接、是否卖完。
 */
public class HotSpot {

    /**
     * Nothing here checks that four values are present.
     */
    @Expose
    @SerializedName("coords")
    public int[] coords;

    @Expose
    @SerializedName("url")
    public String url;

    /**
     * 是否卖完：0 未卖完
     */
    @Expose
    @SerializedName("is_sold_out")
    public int isSoldOut;
}
