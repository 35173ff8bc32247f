/*
 * Gson target for a success flag, a message, a boolean data field and share text, link and image.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BackShellModle extends MineBexBaseModel {
	@Expose
	@SerializedName("success")
	public boolean mSucess;
	@Expose
	@SerializedName("msg")
	public String mMsg;
	@Expose
	public boolean data;
	/**
	 * share_url and share_msg keep their JSON key names as field names.
	 */
	@Expose
	public String share_url;
	@Expose
	public String share_msg;
	
	@Expose
	@SerializedName("share_desc")
	public String mShareDesc;
	@Expose
	@SerializedName("share_img")
	public String mShareImg;
}
