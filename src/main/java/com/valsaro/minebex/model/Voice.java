/*
 * Holds a description and a telephone number read from the "desc" and "tel" fields.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Voice extends MineBexBaseModel {

	@SerializedName("desc") @Expose
	public String desc;

	@SerializedName("tel") @Expose
	public String tel;

}
