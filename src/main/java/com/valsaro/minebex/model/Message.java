/*
 * One message parsed by Gson: content, creation time as a long, id and status.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {

	@Expose
	public String content;

	@Expose
	@SerializedName("gmt_create")
	public long gmtCreate;

	@Expose
	public int mid;

	@Expose
	public int status;
}
