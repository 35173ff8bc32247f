/*
 * Wrapper whose update_info key Gson parses into an UpdateInfo.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInfos{

	@Expose
	@SerializedName("update_info")
	public UpdateInfo mUpdateInfo;

}
