/*
 * Holds one pair of strings read from the JSON keys "prop_name" and "prop_value". It is
 * Parcelable, so it can travel in a Bundle or Intent.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductProp extends MineBexBaseModel implements Parcelable {
	@Expose
	@SerializedName("prop_name")
	public String mPriceOrig;
	@Expose
	@SerializedName("prop_value")
	public String mDiscount;

	public ProductProp() {
		super();
	}

	/**
	 * Reads the two strings in the same order that writeToParcel writes them, because swapping
	 * either side would exchange the field values.
	 */
	protected ProductProp(Parcel in) {
		mPriceOrig = in.readString();
		mDiscount = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPriceOrig);
		dest.writeString(mDiscount);
	}

	public static final Creator<ProductProp> CREATOR = new Creator<ProductProp>() {
		@Override
		public ProductProp createFromParcel(Parcel in) {
			return new ProductProp(in);
		}

		@Override
		public ProductProp[] newArray(int size) {
			return new ProductProp[size];
		}
	};
}
