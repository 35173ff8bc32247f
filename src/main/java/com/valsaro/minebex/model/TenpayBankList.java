/*
 * Holds the credit and debit bank lists from the tenpay_credits and tenpay_debits keys and makes
 * them Parcelable by round-tripping through JSON.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.List;

public class TenpayBankList extends MineBexBaseModel implements Parcelable {

	@Expose
	@SerializedName("tenpay_credits")
	public List<BankType> mTenpayCredits;

	@Expose
	@SerializedName("tenpay_debits")
	public List<BankType> mTenpayDebits;

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The whole object goes into the parcel as one JSON string from toJsonString; a new field
		// survives only if both that string and JsonUtils carry it.
		dest.writeString(toJsonString());
	}

	public static final Parcelable.Creator<TenpayBankList> CREATOR = new Parcelable.Creator<TenpayBankList>() {

		@Override
		public TenpayBankList createFromParcel(Parcel source) {
			// Reads back the single string written by writeToParcel.
			return JsonUtils.fromJsonClass(source.readString(), TenpayBankList.class);
		}

		@Override
		public TenpayBankList[] newArray(int size) {
			return new TenpayBankList[size];
		}
	};

}
