/*
 * Gson model pairing a phone number and message content with an int status and a code string.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SMS extends MineBexBaseModel {

	@Expose
	@SerializedName("number")
	public String mNumber;

	@Expose
	@SerializedName("content")
	public String mContent;

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("code")
    public String code;
}
