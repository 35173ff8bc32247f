/*
 * Adds a target URL to the common reply fields of CommonData.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class BindInviteCodeResult extends CommonData {
	@SerializedName("target_url")
	public String mTargetUrl;
}
