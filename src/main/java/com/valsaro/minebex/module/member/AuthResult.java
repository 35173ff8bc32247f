/*
 * Holds a real-name verification result parsed by Gson from the JSON keys in the annotations, and
 * passes it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the same six fields in the same order: full name, card number, blacklist flag, verified
 * flag, desc and notice.
 */
package com.valsaro.minebex.module.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AuthResult extends MineBexBaseModel implements Parcelable {

    @SerializedName("full_name")
    @Expose
    public String mFullName;
    @SerializedName("card_number")
    @Expose
    public String mCardNumber;
    @SerializedName("in_backlist")
    @Expose
    public boolean inInBlackList;
    @SerializedName("verified")
    @Expose
    public boolean isVerified;
    @SerializedName("desc")
    @Expose
    public String mDesc;

    @SerializedName("notice")
    @Expose
    public String mNotice;

    public AuthResult(boolean isVerified) {
        this.isVerified = isVerified;
    }

    /**
     * The blacklist flag stays false and the notice stays null with this constructor.
     */
    public AuthResult(String fullName, String cardNumber, boolean isVerified, String desc) {
        mFullName = fullName;
        mCardNumber = cardNumber;;
        this.isVerified = isVerified;
        mDesc = desc;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFullName);
        dest.writeString(this.mCardNumber);
        // Each boolean takes one byte, 1 for true and 0 for false; the reading side treats any
        // nonzero byte as true.
        dest.writeByte(this.inInBlackList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.mDesc);
        dest.writeString(this.mNotice);
    }

    /**
     * Reads must follow the exact order of writeToParcel, so adding or moving a field means
     * changing both methods together.
     */
    protected AuthResult(Parcel in) {
        this.mFullName = in.readString();
        this.mCardNumber = in.readString();
        this.inInBlackList = in.readByte() != 0;
        this.isVerified = in.readByte() != 0;
        this.mDesc = in.readString();
        this.mNotice = in.readString();
    }

    public static final Parcelable.Creator<AuthResult> CREATOR = new Parcelable.Creator<AuthResult>() {
        @Override
        public AuthResult createFromParcel(Parcel source) {
            return new AuthResult(source);
        }

        @Override
        public AuthResult[] newArray(int size) {
            return new AuthResult[size];
        }
    };
}
