/*
 * Models a brand coupon activity that Gson fills from JSON and that can pass between Android
 * components as a Parcelable. writeToParcel appends the activity id and then the apply-out value
 * after whatever the parent class writes. The Parcel constructor reads those two values back in
 * that same order.
 */
package com.valsaro.minebex.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Coupon;

@SuppressWarnings("serial")
public class BrandCoupon extends Coupon {

    // 使用状态
    public static final int STATUS_NO_USE = 0;
    public static final int STATUS_USED = 1;

    /**
     * Compare this with mApplyOut, not with STATUS_USED, even though both equal 1.
     */
    public static final int APPLYE_OUT = 1;  // 用户已经过领取上限

    @Expose
    @SerializedName("activity_id")
    public String mActivityId;
    @Expose
    @SerializedName("apply_out")
    public int mApplyOut;

    public BrandCoupon() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // These two writes must stay in the order the Parcel constructor reads them: mActivityId
        // first, then mApplyOut.
        dest.writeString(this.mActivityId);
        dest.writeInt(this.mApplyOut);
    }

    protected BrandCoupon(Parcel in) {
        this.mActivityId = in.readString();
        this.mApplyOut = in.readInt();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel; createFromParcel hands the
     * Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<BrandCoupon> CREATOR = new Parcelable.Creator<BrandCoupon>() {
        @Override
        public BrandCoupon createFromParcel(Parcel source) {
            return new BrandCoupon(source);
        }

        @Override
        public BrandCoupon[] newArray(int size) {
            return new BrandCoupon[size];
        }
    };

}
