/*
 * Pairs an offline package request URL with the regular expression that matches it, read by Gson
 * from the keys "url" and "pattern".
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DownLoadedDescModel extends MineBexBaseModel {
    /**
     *  离线包请求的URL
     */
	@Expose
	@SerializedName("url")
	public String mUrl;
	
	/**
	 * 离线包请求的URL匹配的正则表达式
	 */
	@Expose
	@SerializedName("pattern")
	public String mPattern;
}
