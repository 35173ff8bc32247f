/*
 * Holds one seller comment as parsed by Gson: the comment text and a creation time stored as a
 * long.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SellerComment extends MineBexBaseModel {
	@Expose
	@SerializedName("gmt_create")
	public long mGmtCreate;
	@Expose
	@SerializedName("comment")
	public String mComment;
}
