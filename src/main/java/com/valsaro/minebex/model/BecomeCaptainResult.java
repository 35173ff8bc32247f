/*
 * Reply with a success flag and a message; neither field has Expose.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class BecomeCaptainResult extends MineBexBaseModel {
	@SerializedName("message")
	public String message;
	
	@SerializedName("success")
	public boolean success;
}
