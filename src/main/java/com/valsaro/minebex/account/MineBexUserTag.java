/*
 * Gson model that adds the numeric user tag, read from the JSON key "user_tag", to
 * MineBexBaseModel.
 */
package com.valsaro.minebex.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MineBexUserTag extends MineBexBaseModel {
	@SerializedName("user_tag")
	@Expose
	public int mUserTag;
	
}
