/*
 * Holds one entry of the hotspots list that MartHotZonesModel reads through Gson, taking iid, rect
 * and is_sold_out; soldOut stays -1 when that key is absent, because the no-arg constructor runs
 * first.
 */
package com.valsaro.minebex.martshow.brand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class HotSpot {

    @SerializedName("iid")
    @Expose
    public int itemId;

    @SerializedName("rect")
    @Expose
    public int[] rect;

    @SerializedName("is_sold_out")
    @Expose
    public int soldOut = -1; // 是否卖完

    public HotSpot() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
