/*
 * Holds the prepay fields the server returns for a WeChat payment, mapped from lowercase JSON keys
 * by Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeixinPrepay extends MineBexBaseModel {

	@Expose
	@SerializedName("appid")
	public String appId;

	@Expose
	@SerializedName("partnerid")
	public String partnerId;

	@Expose
	@SerializedName("timestamp")
	public long timeStamp;

	@Expose
	@SerializedName("noncestr")
	public String nonceStr;

	/**
	 * Named packageValue because package is a reserved word in Java; SerializedName maps it to the
	 * package key.
	 */
	@Expose
	@SerializedName("package")
	public String packageValue;
	// "Sign=WXPay"; 需求写死为 Sign=WXPay

	@Expose
	@SerializedName("prepayid")
	public String prepayId;

	@Expose
	@SerializedName("sign")
	public String sign;

	@Expose
	@SerializedName("appkey")
	public String appKey;

}
