/*
 * Carries one order line as Gson reads it from JSON: order and item ids, creation time, image,
 * quantity, price, refund, title, a numeric status and the server's text for that status. The int
 * constants name the values the status field is compared with. An unknown number is stored as it
 * is, and a missing key leaves 0, which matches no constant.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderItem extends MineBexBaseModel {
	/**
	 * 状态：已申请
	 */
	public static final int STATUS_APPLY = 1;
	/**
	 * 状态：已关闭
	 */
	public static final int STATUS_CANCELLED = -1;
	/**
	 * 状态：仲裁
	 */
	public static final int STATUS_ARBITRATION = -2;
	/**
	 * 状态：已关闭
	 */
	public static final int STATUS_CLOSED = -3;
	/**
	 * 状态：已确认
	 */
	public static final int STATUS_CONFIRMED = 2;
	/**
	 * 状态：已付款
	 */
	public static final int STATUS_PAYED = 4;
	/**
	 * 状态：已发货
	 */
	public static final int STATUS_SHIPPED = 3;
	/**
	 * 状态：尚未付款
	 */
	public static final int STATUS_WAIT_FOR_PAY = 5;

	@Expose
	@SerializedName("oid")
	public String mOId;

	@Expose
	@SerializedName("gmt_create")
	public long mCreateTime;

	@Expose
	@SerializedName("img")
	public String mImg;

	@Expose
	@SerializedName("iid")
	public int mIId;

	@Expose
	@SerializedName("num")
	public int num;

	/**
	 * STATUS_CANCELLED and STATUS_CLOSED are different numbers, -1 and -3, so a test for one does
	 * not match the other.
	 */
	@Expose
	@SerializedName("status")
	public int mStatus;

	@Expose
	@SerializedName("status_desc")
	public String mStatusDesc;

	@Expose
	@SerializedName("price")
	public int price;

	@Expose
	@SerializedName("refund")
	public int mRefund;

	@Expose
	@SerializedName("title")
	public String mTitle;

}
