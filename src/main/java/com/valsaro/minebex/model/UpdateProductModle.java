/*
 * Extends CommonData with one wait string parsed by Gson from the wait key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//privated approve model
public class UpdateProductModle extends CommonData {

	@Expose
	@SerializedName("wait")
	public String mWait;

}
