/*
 * Gson model of one hotspot on a decoration image. It holds an item id, a route target, alert
 * text, numeric url type and mode codes, a rect array, tracking data, a click payload and a
 * sold-out flag sent as an int.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HotSpot extends MineBexBaseModel{
    @SerializedName("iid")
    public int mIId;

    @SerializedName("alert")
    public String alert;

    @SerializedName("url_type")
    public int urlType;

    @SerializedName("mode")
    public int mode;

    @SerializedName("target")
    public String target;

    @SerializedName("rect")
    public int[] rect;

    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    // 埋点数据
    @SerializedName("event_click")
    public JsonObject eventClick;

    @SerializedName("is_sold_out")
    public int isSoldOut;
}
