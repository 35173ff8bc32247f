/*
 * Gson model carrying just the "type" string of a detail item.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DetailItemModel extends MineBexBaseModel {

	@SerializedName("type")
	public String mType;
}
