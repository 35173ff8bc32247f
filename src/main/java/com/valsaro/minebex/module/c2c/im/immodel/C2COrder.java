/*
 * Holds one C2C order as read from JSON, carries it between Android components as a Parcelable,
 * and converts it into the IM SDK's ChildOrder for use in chat. Gson fills the annotated fields.
 * mDirect has no annotations and keeps its BUY default unless it is set through its setter or read
 * back from a Parcel. writeToParcel and the Parcel constructor must keep the same field order, and
 * CREATOR routes unparcelling through that constructor.
 */
package com.valsaro.minebex.module.c2c.im.immodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

public class C2COrder extends MineBexBaseModel implements Parcelable {
	@Expose
	@SerializedName("oid")
	public String mOrderId;
	@Expose
	@SerializedName("total_fee")
	public int mTotalFee;
	// 0为买入，1为卖出
	private int mDirect = BUY;
	@Expose
	@SerializedName("status")
	public String mStatus;
	@Expose
	@SerializedName("num")
	public String mNum;
	@Expose
	@SerializedName("gmt_create")
	public String mOrderGmt;
	@Expose
	@SerializedName("img")
	public String mImg;

	public static final int BUY = 0;
	public static final int SELL = 1;

	public C2COrder() {
	}

	/**
	 * Reads back in the exact order writeToParcel wrote: one string, two ints, then four strings.
	 * Swapping two reads of the same type would silently put values in the wrong fields, and
	 * reading a different type would misread everything after it.
	 */
	protected C2COrder(Parcel in) {
		mOrderId = in.readString();
		mTotalFee = in.readInt();
		mDirect = in.readInt();
		mStatus = in.readString();
		mNum = in.readString();
		mOrderGmt = in.readString();
		mImg = in.readString();
	}

	public String getmOrderId() {
		return mOrderId;
	}

	public void setmOrderId(String mOrderId) {
		this.mOrderId = mOrderId;
	}

	public int getmTotalFee() {
		return mTotalFee;
	}

	public void setmTotalFee(int mTotalFee) {
		this.mTotalFee = mTotalFee;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getmNum() {
		return mNum;
	}

	public void setmNum(String mNum) {
		this.mNum = mNum;
	}

	public String getmOrderGmt() {
		return mOrderGmt;
	}

	public void setmOrderGmt(String mOrderGmt) {
		this.mOrderGmt = mOrderGmt;
	}

	public String getmImg() {
		return mImg;
	}

	public void setmImg(String mImg) {
		this.mImg = mImg;
	}

	public int getmDirect() {
		return mDirect;
	}

	public void setmDirect(int mDirect) {
		this.mDirect = mDirect;
	}

	/**
	 * 与IM接口交互的对象，需要进行以下转换
	 * @param order C2COrder对象
	 * */
	public static ChildOrder toIMChildOrder(C2COrder order){
		// mDirect is not copied, so the ChildOrder carries no direction. A null order throws
		// NullPointerException at the first field read.
		ChildOrder childOrder = new ChildOrder();
		childOrder.setmOrderId(order.mOrderId);
		// Total fee is the only field that is reformatted. The int goes through
		// DisplayUtils.formatPrice with 100, and the result gets a leading ￥ and is passed on as a
		// string.
		childOrder.setmTotalFee("￥" + DisplayUtils.formatPrice(order.mTotalFee, 100));
		childOrder.setmStatus(order.mStatus);
		childOrder.setmNum(order.mNum);
		childOrder.setmOrderGmt(order.mOrderGmt);
		childOrder.setmImg(order.mImg);

		return childOrder;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel.writeString accepts null, and readString returns it as null, so unset string
		// fields survive the round trip.
		dest.writeString(mOrderId);
		dest.writeInt(mTotalFee);
		dest.writeInt(mDirect);
		dest.writeString(mStatus);
		dest.writeString(mNum);
		dest.writeString(mOrderGmt);
		dest.writeString(mImg);
	}

	/**
	 * createFromParcel goes through parseOrder into the protected Parcel constructor. newArray
	 * returns an array of the requested size whose slots are all null.
	 */
	public static final Parcelable.Creator<C2COrder> CREATOR = new Parcelable.Creator<C2COrder>() {
		@Override
		public C2COrder createFromParcel(Parcel in) {
			return parseOrder(in);

		}

		@Override
		public C2COrder[] newArray(int size) {
			return newOrderArray(size);
		}
		protected C2COrder parseOrder(Parcel in){
			return new C2COrder(in);
		}
		protected C2COrder[] newOrderArray(int size){
			return new C2COrder[size];
		}
	};
}
