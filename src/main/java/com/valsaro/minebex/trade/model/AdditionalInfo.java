/*
 * Carries the extra order information between Android components as a Parcelable holding a single
 * string. The only constructor reads that string from a Parcel, so instances come from CREATOR or
 * from subclasses.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

public class AdditionalInfo extends MineBexBaseModel implements Parcelable {

	/**
	 * 保存充值手机号
	 */
	public String phone_charged;

	/**
	 * Reads exactly the one string that writeToParcel writes; both sides must change together.
	 */
	protected AdditionalInfo(Parcel in) {
		phone_charged = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(phone_charged);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {
		@Override
		public AdditionalInfo createFromParcel(Parcel in) {
			return new AdditionalInfo(in);
		}

		@Override
		public AdditionalInfo[] newArray(int size) {
			return new AdditionalInfo[size];
		}
	};
}
