/*
 * Gson-mapped pair of an object id and a name, both held as public strings that callers read and
 * write directly.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Literal extends MineBexBaseModel {

	@Expose
	@SerializedName("obj_id")
	public String mObjId;

	@Expose
	@SerializedName("name")
	public String mName;

}
