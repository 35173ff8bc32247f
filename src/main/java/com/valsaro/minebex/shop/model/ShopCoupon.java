/*
 * Coupon subtype that adds an activity id and an apply-out value, and extends the parent's
 * Parcelable packing so that these two values follow the parent's fields in the parcel. CREATOR
 * rebuilds instances through the protected Parcel constructor.
 */
package com.valsaro.minebex.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Coupon;

public class ShopCoupon extends Coupon {

    public static final int STATUS_NO_USE = 0;
    public static final int STATUS_USED = 1;

    @Expose
    @SerializedName("activity_id")
    public String activityId;
    @Expose
    @SerializedName("apply_out")
    public int mApplyOut;
    public static final int APPLYE_OUT = 1;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, then activityId and then mApplyOut.
        super.writeToParcel(dest, flags);
        dest.writeString(activityId);
        dest.writeInt(mApplyOut);
    }

    public ShopCoupon() {
    }

    /**
     * Called by CREATOR to build an instance from a parcel.
     */
    protected ShopCoupon(Parcel in) {
        activityId = in.readString();
        mApplyOut = in.readInt();
    }

    public static final Parcelable.Creator<ShopCoupon> CREATOR = new Parcelable.Creator() {
        @Override
        public ShopCoupon createFromParcel(Parcel source) {
            return new ShopCoupon(source);
        }

        @Override
        public ShopCoupon[] newArray(int size) {
            return new ShopCoupon[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are packed.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
