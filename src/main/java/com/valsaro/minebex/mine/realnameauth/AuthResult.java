/*
 * Real-name authentication result model. Gson fills its exposed fields from the JSON keys, and it
 * can also be made locally through the two public constructors. It is Parcelable: writeToParcel
 * and the Parcel constructor handle six fields in the same fixed order, so a field added to one
 * must be added to the other at the same position.
 */
package com.valsaro.minebex.mine.realnameauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AuthResult extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("full_name")
    public String mFullName;

    @Expose
    @SerializedName("card_number")
    public String mCardNumber;

    @Expose
    @SerializedName("in_backlist")
    public boolean inInBlackList;

    @Expose
    @SerializedName("verified")
    public boolean isVerified;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("notice")
    public String mNotice;

    /**
     * Stores the notice argument in mDesc; mNotice and the blacklist flag keep their defaults.
     */
    public AuthResult(String fullName, String cardNumber, boolean isAuthed, String notice) {
        mFullName = fullName;
        mCardNumber = cardNumber;
        isVerified = isAuthed;
        mDesc = notice;
    }

    public AuthResult(boolean isAuthed) {
        isVerified = isAuthed;
    }


    public static final Creator<AuthResult> CREATOR = new Creator<AuthResult>() {
        @Override
        public AuthResult createFromParcel(Parcel source) {
            return new AuthResult(source);
        }

        @Override
        public AuthResult[] newArray(int size) {
            return new AuthResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFullName);
        dest.writeString(this.mCardNumber);
        // Each boolean is written as one byte, 1 or 0, and read back as true when non-zero.
        dest.writeByte(this.inInBlackList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.mDesc);
        dest.writeString(this.mNotice);
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one order without the other shifts
     * every later field.
     */
    protected AuthResult(Parcel in) {
        this.mFullName = in.readString();
        this.mCardNumber = in.readString();
        this.inInBlackList = in.readByte() != 0;
        this.isVerified = in.readByte() != 0;
        this.mDesc = in.readString();
        this.mNotice = in.readString();
    }
}
