/*
 * Models an order shown in a C2C chat: Gson fills the annotated fields from JSON, Parcelable
 * carries the order between Android components, and toIMChildOrder converts it into the IM SDK's
 * ChildOrder. mDirect, BUY or SELL, records which side the current user is on; it has no JSON name
 * and travels in the parcel. The parcel constructor and writeToParcel must handle the fields in
 * the same order, or values land in the wrong fields.
 */
package com.valsaro.minebex.c2c.im.immodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

public class C2COrder extends MineBexBaseModel implements Parcelable {

    /**
     * 作为买家
     */
    public static final int BUY = 0;
    /**
     * 作为卖家
     */
    public static final int SELL = 1;

    @Expose
    @SerializedName("oid")
    public String mOrderId;         // 订单id
    /**
     * Fee as an integer; toIMChildOrder passes it with 100 to AppUtils3.formatTrimmedDecimal for
     * display.
     */
    @Expose
    @SerializedName("total_fee")
    public int mTotalFee;           // 订单价格
    @Expose
    @SerializedName("status")
    public String mStatus;          // 订单状态
    @Expose
    @SerializedName("num")
    public String mNum;             // 订单商品数量
    @Expose
    @SerializedName("gmt_create")
    public String mOrderGmt;          // 订单创建时间
    @Expose
    @SerializedName("img")
    public String mImg;             // 订单商品logo url

    /**
     * Defaults to BUY; unlike the fields above it carries no Gson annotations.
     */
    private int mDirect = BUY;

    public C2COrder() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, fee, direction, status, num, time,
     * image.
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

    /**
     * Required by Parcelable; Android uses it to rebuild single orders and arrays of orders from a
     * parcel.
     */
    public static final Creator<C2COrder> CREATOR = new Creator<C2COrder>() {
        @Override
        public C2COrder createFromParcel(Parcel in) {
            return new C2COrder(in);
        }

        @Override
        public C2COrder[] newArray(int size) {
            return new C2COrder[size];
        }
    };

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
     * Copies every field except mDirect into a ChildOrder, turning the integer fee into a string
     * prefixed with the currency sign; a null order throws NullPointerException.
     */
    public static ChildOrder toIMChildOrder(C2COrder order) {
        ChildOrder childOrder = new ChildOrder();
        childOrder.setmOrderId(order.mOrderId);
        childOrder.setmTotalFee("￥" + AppUtils3.formatTrimmedDecimal(order.mTotalFee, 100));
        childOrder.setmStatus(order.mStatus);
        childOrder.setmNum(order.mNum);
        childOrder.setmOrderGmt(order.mOrderGmt);
        childOrder.setmImg(order.mImg);

        return childOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mOrderId);
        dest.writeInt(mTotalFee);
        // Direction sits between fee and status, matching the read order in the parcel
        // constructor.
        dest.writeInt(mDirect);
        dest.writeString(mStatus);
        dest.writeString(mNum);
        dest.writeString(mOrderGmt);
        dest.writeString(mImg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
