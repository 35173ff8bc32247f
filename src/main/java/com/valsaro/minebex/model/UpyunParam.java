/*
 * Holds policy, sign, file, bucket and uri strings; Gson maps each from the JSON key of the same
 * name.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class UpyunParam extends MineBexBaseModel {
	@Expose
	public String policy;
	
	@Expose
	public String sign;
	
	@Expose
	public String file;
	
	@Expose
	public String bucket;
	
	@Expose
	public String uri;
}
