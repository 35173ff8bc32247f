/*
 * Holds one coupon promotion record that Gson fills from the JSON keys named on its fields, and
 * passes it between Android components as a Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle the six fields in the same order and with the same types, because a Parcel is read
 * back by position.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class Manfan extends MineBexBaseModel implements Parcelable {

	@Expose
	@SerializedName("condition")
	public int condition;

	@Expose
	@SerializedName("serial_id")
	public String serial_id;

    @Expose
    @SerializedName("coupon_denominations")
    public int coupon_denominations;

    @Expose
    @SerializedName("coupon_condition")
    public int coupon_condition;


    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("promotion_title")
    public String promotionTitle;

    public Manfan() {
        // Boolean.FALSE unboxes to false, so the print never runs and the branch only references
        // the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	@Override
	public int describeContents() {

		return 0;
	}


	@Override
	public void writeToParcel(Parcel out, int flag) {
        // This field order is the parcel layout, so a new field must be written and read at the
        // same position in createFromParcel.
        out.writeInt(condition);
        out.writeString(serial_id);
        out.writeInt(coupon_denominations);
        out.writeInt(coupon_condition);
        out.writeString(desc);
        out.writeString(promotionTitle);
	}

	public static final Creator<Manfan> CREATOR = new Creator<Manfan>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

		public Manfan createFromParcel(Parcel in) {
			Manfan manfan = new Manfan();
            manfan.condition = in.readInt();
            manfan.serial_id = in.readString();
            manfan.coupon_denominations = in.readInt();
            manfan.coupon_condition = in.readInt();
            manfan.desc = in.readString();
            manfan.promotionTitle = in.readString();
			return manfan;
		}

        public Manfan[] newArray(int size) {
            return new Manfan[size];
        }
    };
}
