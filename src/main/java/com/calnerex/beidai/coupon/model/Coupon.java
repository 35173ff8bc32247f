/*
 * Holds one coupon, filled from JSON through the Gson serialized names and passed between
 * components as a Parcelable. The parcel constructor and writeToParcel must read and write the
 * fields in exactly the same order and with the same types. A new field has to go at the same
 * position in both, or every later field would be read from the wrong bytes.
 */
package com.calnerex.beidai.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Coupon implements Parcelable {



    @SerializedName("coupon_id")
    public long couponId;

    @SerializedName("coupon_name")
    public String couponName;

    @SerializedName("coupon_limit")
    public String couponLimit;

    @SerializedName("coupon_time")
    public String couponTime;

    @SerializedName("coupon_time_desc")
    private String couponTimeDesc;

    @SerializedName("coupon_detail")
    private List<String> couponDetail;

    /**
     * Status 1 is the only value the selection sheet accepts. Coupons with any other status are
     * shown with the disabled background and ignore clicks.
     */
    @SerializedName("coupon_status")
    public int couponStatus;

    /**
     * This must also be true for a status-1 coupon to be selectable in the sheet.
     */
    @SerializedName("coupon_valid")
    public boolean couponValid;

    @SerializedName("is_consumer_coupon")
    private boolean isConsumerCoupon;

    /**
     * Types 2 and 3 are shown with a currency prefix in front of the tag.
     */
    @SerializedName("coupon_type")
    public int couponType;

    @SerializedName("coupon_type_desc")
    private String couponTypeDesc;

    @SerializedName("coupon_tag")
    public String couponTag;

    @SerializedName("target")
    private String target;


    protected Coupon(Parcel in) {
        couponId = in.readLong();
        couponName = in.readString();
        couponLimit = in.readString();
        couponTime = in.readString();
        couponTimeDesc = in.readString();
        couponDetail = in.createStringArrayList();
        couponStatus = in.readInt();
        // Booleans are stored as a single byte, where nonzero means true, to match the writes in
        // writeToParcel.
        couponValid = in.readByte() != 0;
        isConsumerCoupon = in.readByte() != 0;
        couponTypeDesc = in.readString();
        couponTag = in.readString();
        target = in.readString();
        // couponType is read last because writeToParcel writes it last, which is not its
        // declaration order.
        couponType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(couponId);
        dest.writeString(couponName);
        dest.writeString(couponLimit);
        dest.writeString(couponTime);
        dest.writeString(couponTimeDesc);
        dest.writeStringList(couponDetail);
        dest.writeInt(couponStatus);
        dest.writeByte((byte) (couponValid ? 1 : 0));
        dest.writeByte((byte) (isConsumerCoupon ? 1 : 0));
        dest.writeString(couponTypeDesc);
        dest.writeString(couponTag);
        dest.writeString(target);
        dest.writeInt(couponType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild coupons, for example when the dialog
     * reads its coupon list back from the arguments.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
