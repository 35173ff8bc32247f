/*
 * Holds the result of a bank card check, filled from JSON by Gson through the serialized names and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same six fields in the same order, and CREATOR rebuilds an instance from a parcel by
 * calling that constructor.
 */
package com.valsaro.minebex.member.realnameauth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BankNumberResult extends MineBexBaseModel implements Parcelable {
    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("full_name")
    @Expose
    public String holderName;
    @SerializedName("card_number")
    @Expose
    public String holderNumber;
    @SerializedName("bank_card_type")
    @Expose
    public String bankCardInfo;
    @SerializedName("bank_card_num")
    @Expose
    public String bankCardNum;

    public BankNumberResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as a single byte, 1 or 0; on reading, the Parcel constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeString(this.holderName);
        dest.writeString(this.holderNumber);
        dest.writeString(this.bankCardInfo);
        dest.writeString(this.bankCardNum);
    }

    /**
     * Must read the fields in exactly the order writeToParcel wrote them. When a field is added,
     * change both methods together, or later strings shift into the wrong fields.
     */
    protected BankNumberResult(Parcel in) {
        this.success = in.readByte() != 0;
        this.message = in.readString();
        this.holderName = in.readString();
        this.holderNumber = in.readString();
        this.bankCardInfo = in.readString();
        this.bankCardNum = in.readString();
    }

    public static final Parcelable.Creator<BankNumberResult> CREATOR = new Parcelable.Creator<BankNumberResult>() {
        @Override
        public BankNumberResult createFromParcel(Parcel source) {
            return new BankNumberResult(source);
        }

        @Override
        public BankNumberResult[] newArray(int size) {
            return new BankNumberResult[size];
        }
    };
}
