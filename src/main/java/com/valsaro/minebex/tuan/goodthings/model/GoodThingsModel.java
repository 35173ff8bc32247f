/*
 * Gson model for one good-things item with its display text, image, country and tags, plus the
 * item id and track data it hands to the analytics overrides.
 */
package com.valsaro.minebex.tuan.goodthings.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class GoodThingsModel extends MineBexBaseModel {
	@Expose
	@SerializedName("jump_target")
	public String mJumpTarget;

	@Expose
	@SerializedName("desc")
	public String mDesc;

	@Expose
	@SerializedName("followed_num")
	public int mFollowedNum =-1;

	@Expose
	@SerializedName("product_id")
	public int mProductId;

	@Expose
	@SerializedName("iid")
	public int mIId;

	@Expose
	@SerializedName("title")
	public String mTitle;

	@Expose
	@SerializedName("img")
	public String mImg;

	@Expose
	@SerializedName("country_name")
	public String mCountryName;

	@Expose
	@SerializedName("country_circle_icon")
	public String mCountryCircleIcon;

	@Expose
	@SerializedName("tags")
	public List<String> mTags;

	@SerializedName("item_track_data")
	public String item_track_data="";

	/**
	 * Client-side flag with no serialized name; every item starts clickable.
	 */
	public boolean isClickable = true;
	@Expose
	@SerializedName("event_type")
	public String mEvenType;

	@Expose
	@SerializedName("event_id")
	public int mEventId;

	@Override
	public String analyseIdName() {
		return "item_id";
	}

	@Override
	public String analyseId() {
		// Concatenation gives the decimal id, e.g. 1057 becomes "1057", reported under the name
		// item_id.
		return "" +mIId;
	}

	@Override
	public String analyseIdTrackData() {
		return item_track_data;
	}

}
