/*
 * Models one after-sale refund record as Gson reads it: ids, item and price data, return address
 * and contact, a refund type, a numeric status, and timestamps for creation, approval, shipping
 * and completion. The status constants reuse the OrderItem numbers 1 to 5 and -1 to -3. They add
 * -4 to -6 and 6 to 8 for shipping arbitration, reissue and seller stages. isClosed is static, so
 * it can classify a bare status number without an instance.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderRefund extends MineBexBaseModel {

	/**
	 * 补发关键词
	 */
	public static final String REFUND_TYPE_REISSUE = "1"; // refund_type为1:补发

	/**
	 * 状态：已关闭
	 */
	public static final int STATUS_CANCELLED = -1;

	/**
	 * 状态：已申请
	 */
	public static final int STATUS_APPLY = 1;

	/**
	 * 状态：已确认
	 */
	public static final int STATUS_CONFIRMED = 2;

	/**
	 * 状态：已发货
	 */
	public static final int STATUS_SHIPPED = 3;

	/**
	 * 状态：已付款
	 */
	public static final int STATUS_PAYED = 4;

	/**
	 * 状态：尚未付款
	 */
	public static final int STATUS_WAIT_FOR_PAY = 5;

	/**
	 * 状态：仲裁
	 */
	public static final int STATUS_ARBITRATION = -2;

	/**
	 * 状态：已关闭
	 */
	public static final int STATUS_CLOSED = -3;

	/**
	 * 状态：发货仲裁
	 */
	public static final int STATUS_SHIP_ARBITRATION = -4;

	/**
	 * 状态：补发已关闭
	 */
	public static final int STATUS_REISSUE_DONE = -5;

	/**
	 * 状态：补发拒绝申请
	 */
	public static final int STATUS_REJECT = -6;

	/**
	 * 等待举证
	 */
	public static final int STATUS_SELLER_PROOF = 6;

	/**
	 * 等待卖家补发
	 */
	public static final int STATUS_SELLER_REISSUE = 7;

	/**
	 * 等待卖家补发
	 */
	public static final int STATUS_WAIT_REISSUE = 8;

	/**
	 * Returns true for exactly four codes: 4 (paid), -1, -3 and -5. Every other value gives false,
	 * such as -2 for arbitration, 6 to 8, or an unset 0. For example, a record with mStatus 4
	 * counts as closed, while one with 3 (shipped) does not.
	 */
	public static boolean isClosed(int status) {
		return status == STATUS_PAYED || status == STATUS_CANCELLED || status == STATUS_CLOSED
				|| status == STATUS_REISSUE_DONE;
	}

	@Expose
	@SerializedName("gmt_create")
	public long mCreateTime;

	@Expose
	@SerializedName("gmt_approved")
	public long mApprovedTime;

	@Expose
	@SerializedName("img")
	public String mImg;

	@Expose
	@SerializedName("oiid")
	public int mOIId;

	@Expose
	@SerializedName("oid")
	public String mOId;

	@SerializedName("sku_properties")
	public String mSkuDesc;

	@Expose
	@SerializedName("orid")
	public int mId;

	@Expose
	@SerializedName("num")
	public int num;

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
	@SerializedName("return_address")
	public String mReturnAddress;

	@Expose
	@SerializedName("contacts")
	public String mReturnContact;

	@Expose
	@SerializedName("tel")
	public String mReturnTel;

	@Expose
	@SerializedName("title")
	public String mTitle;

	/**
	 * Kept as a String, so matching it against REFUND_TYPE_REISSUE needs equals rather than ==; a
	 * missing key leaves null.
	 */
	@Expose
	@SerializedName("refund_type")
	public String mRefundType;

	@Expose
	@SerializedName("refund_type_desc")
	public String mRefundTypeDesc;

	@Expose
	@SerializedName("gmt_shipped")
	public long mShippedTime;

	@Expose
	@SerializedName("gmt_done")
	public long mDoneTime;

}
