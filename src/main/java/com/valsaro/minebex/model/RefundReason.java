/*
 * Gson model of a refund reason with its text, an int code and a tip; only mTip lacks @Expose.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundReason {
	@Expose
	@SerializedName("text")
	public String mText;

	@Expose
	@SerializedName("reason")
	public int mReason;

	@SerializedName("tip")
	public String mTip;
}
