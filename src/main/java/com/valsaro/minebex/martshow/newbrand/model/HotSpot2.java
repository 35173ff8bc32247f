/*
 * One hotspot of a hot-zone image, read by Gson: item id, rect array and sold-out flag. soldOut
 * stays -1 when is_sold_out is absent, which keeps absence apart from 0.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class HotSpot2 {

    @Expose
    @SerializedName("iid")
    public int itemId;
    @Expose
    @SerializedName("rect")
    public int[] rect; //区域
    @Expose
    @SerializedName("is_sold_out")
    public int soldOut = -1;
}
