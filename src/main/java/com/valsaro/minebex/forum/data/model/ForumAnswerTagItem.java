/*
 * Gson model of one answer tag, with an id and a display name.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

public class ForumAnswerTagItem extends BridgeBaseModel {
	@SerializedName("tag_id")
	public String mTagId;
	@SerializedName("tag_name")
	public String mTagName;

	/**
	 * Has no SerializedName, so it stays false unless the JSON has a key named isSelected.
	 */
	public boolean isSelected;
}
