/*
 * Notification text parsed by Gson: title, description, source and target strings, each mapped
 * from the JSON key of the same name.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationContent extends MineBexBaseModel {
	@Expose
	@SerializedName("title")
	public String mTitle;

	@Expose
	@SerializedName("desc")
	public String mDesc;

	@Expose
	@SerializedName("source")
	public String mSource;

	@Expose
	@SerializedName("target")
	public String mTarget;
}
