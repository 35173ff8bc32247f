/*
 * Maps a server response to a success flag, message, list of pay methods, ts and sign values, cash
 * balance, coupon denominations and promotion texts, each read from its snake_case JSON key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProcessResult extends MineBexBaseModel {

	@Expose
	@SerializedName("success")
	public boolean success;

	@Expose
	@SerializedName("message")
	public String message;

	@Expose
	@SerializedName("pay_methods")
	public List<String> mPayMethods;

	@Expose
	@SerializedName("ts")
	public int timestamp;

	@Expose
	@SerializedName("sign")
	public String sign;

	@Expose
	@SerializedName("cash_balance")
	public int balance;
	
	@Expose
	@SerializedName("coupon_denominations")
	public int coupon_denominations;
	
	@Expose
	@SerializedName("promotion_title")
	public String  promotionTitle;
	@Expose
	@SerializedName("manfan_desc")
	public String manfan_desc;

}
