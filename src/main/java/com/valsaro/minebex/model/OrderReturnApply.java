/*
 * Carries a success flag and a message from a return application reply, as Gson reads them.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderReturnApply extends MineBexBaseModel {
	@Expose
	@SerializedName("success")
	public boolean success;

	@Expose
	@SerializedName("message")
	public String message;
}
