/*
 * Carries a URL and a regular expression for request URLs, bound by Gson to "request_url" and
 * "cache_pattern". The first key is shared with DownLoadDataModel.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ExtraPlicyModel extends MineBexBaseModel {
	/**
	 * 离线安装包提供的URL
	 */
	@Expose
	@SerializedName("request_url")
	public String mRequestUrl;

	/**
	 * 请求URL的正则
	 */
	@Expose
	@SerializedName("cache_pattern")
	public String mCachePattern;
}
