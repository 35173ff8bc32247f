/*
 * Describes one offline package as read by Gson: its version, sign, download URL, cache flag and
 * request URL, each bound to a JSON key.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DownLoadDataModel extends MineBexBaseModel {
    @Expose
    @SerializedName("version")
    public String mVersion;// 离线包的版本

	@Expose
	@SerializedName("sign")
	public String mSign;

	@Expose
	@SerializedName("download_url")
	public String mDownloadUrl;

	/**
	 * This is a boolean read from "cache_enable", and it stays false when the key is absent.
	 */
	@Expose
	@SerializedName("cache_enable")
	public boolean mCacheLevel;
	
	public List<String> mDescList;
	
	@Expose
	@SerializedName("request_url")
	public String mRequestUrl;
}
