package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

@Deprecated
public class OverseaAdsList extends MineBexBaseModel{
	/**
	 * Holds the ads array. Gson leaves it null when the key is absent.
	 */
	@Expose
	@SerializedName("ads")
	public List<Ads> mAdsList;

	/**
	 * Expiry of the cached list, in seconds; written when the list is saved locally.
	 */
	@Expose
	@SerializedName("end_time")
	public long mEndTime;
}
