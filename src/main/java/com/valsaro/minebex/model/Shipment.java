/*
 * Describes one shipment parsed by Gson: its id, the integer ids listed under oiids, the out_sid
 * string, the company, the latest ShipmentState, and a creation time kept as a string.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shipment extends MineBexBaseModel {

    @Expose
    @SerializedName("shipment_id")
    public int mId;

    @Expose
    @SerializedName("oiids")
    public List<Integer> mOiids;

    @Expose
    @SerializedName("out_sid")
    public String mOutSid;

    @Expose
    @SerializedName("company")
    public String mCompany;

    @Expose
    @SerializedName("last_detail")
    public ShipmentState mLastDetail;

	@Expose
	@SerializedName("create")
	public String mCreateTime;
}
