/*
 * Represents an order as parsed by Gson, with fee amounts, status, timestamps, its Order list and
 * presale fields. The item getters expose mOrders by position and tag each returned Order.
 * getGroupCode and getStatus consult only the first Order, and getStatus lets that Order refine a
 * DONE trade.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息
 *
 */
public class Trade extends MineBexBaseModel {
    /**
     * These are the values mStatus can be compared with; getStatus checks only DONE and CLOSE.
     */
    public static final String STATUS_DELETED = "DELETE";
    public static final String STATUS_DONE = "DONE";
    public static final String STATUS_CLOSED = "CLOSE";
    public static final String STATUS_WAIT_FOR_PAY = "WAIT_FOR_PAY";

    // 订单id
    @Expose
    @SerializedName(value = "tid")
    public int mId;

    @Expose
    @SerializedName(value = "shipping_fee")
    public int mShippingFee;// 邮费

    @Expose
	@SerializedName(value = "status")
	public String mStatus;

    @Expose
    @SerializedName(value = "total_fee")
    public int mTotalPrice;//订单总价格

    @Expose
    @SerializedName(value = "origin_fee")
    public int mOriginPrice;//订单商品原价格

    @Expose
    @SerializedName(value = "payment")
    public int mPayment;//实付

    @Expose
    @SerializedName(value = "point_fee")
    public int mPointFee; // 宝币抵扣

    @Expose
    @SerializedName(value = "balance_fee")
    public int mBalanceFee; // 零钱抵扣

    // 可退宝币，0:不可退
    @Expose
    @SerializedName(value = "can_turnback")
    public int mCanTurnback;

    @Expose
    @SerializedName(value = "gmt_create")
    public Long mCreateTime;

    @Expose
    @SerializedName(value = "gmt_payed")
    public Long mPaidTime;

    @Expose
    @SerializedName(value = "order_num") //订单显示商品的数量
    public int mOrderNumber;

	@Expose
	@SerializedName("expenses")
	public ArrayList<ExpensesInfo> mExpenses; // 宝贝消费明细

    /**
     * Starts as an empty list, so when the JSON has no orders key the item getters see size zero
     * rather than null.
     */
    @Expose
    @SerializedName(value = "orders")
    public List<Order> mOrders = new ArrayList<Order>();

    /**
     * 本地状态：该订单的删除/取消等操作请求尚未返回，不来自服务端
     */
    public transient boolean mIsBusy;

	@SerializedName(value = "presell_paytime_begin")
	public long mPresellBeginTime;
	@SerializedName(value = "presell_paytime_end")
	public long mPresellEndTime;
	@SerializedName(value = "presell_deposit")
	public double mPresellDeposit;
	@SerializedName(value = "presell_deduction")
	public double mPresellDeduction;
	@SerializedName(value = "presell_final_payment")
	public double mPresellFinalPayment;
	@SerializedName(value = "presell_deposit_status")
	public int mPresellStatus;

	@SerializedName("is_presell")
	public int mIsPresell;
	// 是否零元购
	@SerializedName("is_zero_go")
	public int isZeroGo;
	// 虚拟订单类型
	@SerializedName("vir_service_type")
	public int mVirtualType;

	@SerializedName("status_text")
	public String mStatusText;

	//团编码
	public String getGroupCode() {
		// Returns an empty string rather than null when the list is null or empty.
		if (mOrders == null || mOrders.isEmpty()) return "";
		return mOrders.get(0).mGroupCode;
	}

    public int getVisibleItemNumber() {
        return mOrders.size();
    }

    /**
     * Changes the returned Order: it sets orderIndex to position and sets isEnd only at the last
     * index without ever clearing it, so with 3 orders index 2 is marked.
     */
    public Object getVisibleItem(int position) {
        Order order = mOrders.get(position);
        order.orderIndex = position;
        if (position == getVisibleItemNumber() - 1) {
            order.isEnd = true;
        }
        return order;
    }

	public String getStatus() {
		String status;
		// Any status other than DONE, including null, is returned unchanged.
		if (!TextUtils.equals(STATUS_DONE, mStatus)) {
			status = mStatus;
		} else {
			// For DONE, only the first order decides: CLOSE or WAIT_FOR_GROUP on it replaces DONE,
			// and anything else or an empty list keeps DONE.
			if (mOrders != null && !mOrders.isEmpty()) {
				if (TextUtils.equals(mOrders.get(0).mStatus, STATUS_CLOSED)) {
					status = STATUS_CLOSED;
				} else if (TextUtils.equals(mOrders.get(0).mStatus, "WAIT_FOR_GROUP")) {
					status = "WAIT_FOR_GROUP";
				} else {
					status = mStatus;
				}
			} else {
				status = mStatus;
			}
		}
		return status;
	}
}
