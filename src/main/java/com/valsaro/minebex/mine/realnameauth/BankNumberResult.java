/*
 * Gson model for a bank card response, holding a success flag, a message, the holder's name and
 * number, and a card type and number. It is Parcelable, and writeToParcel and the Parcel
 * constructor handle the six fields in the same order, so both must change together.
 */
package com.valsaro.minebex.mine.realnameauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BankNumberResult extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("full_name")
    public String holderName;

    @Expose
    @SerializedName("card_number")
    public String holderNumber;

    @Expose
    @SerializedName("bank_card_type")
    public String bankCardInfo;

    @Expose
    @SerializedName("bank_card_num")
    public String bankCardNum;

    /**
     * Public no-argument constructor; the only other constructor is the protected Parcel one.
     */
    public BankNumberResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The success flag is stored as one byte, 1 or 0, and read back as true when non-zero.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeString(this.holderName);
        dest.writeString(this.holderNumber);
        dest.writeString(this.bankCardInfo);
        dest.writeString(this.bankCardNum);
    }

    /**
     * Must read fields in the order writeToParcel writes them: flag first, then the five strings.
     */
    protected BankNumberResult(Parcel in) {
        this.success = in.readByte() != 0;
        this.message = in.readString();
        this.holderName = in.readString();
        this.holderNumber = in.readString();
        this.bankCardInfo = in.readString();
        this.bankCardNum = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<BankNumberResult> CREATOR = new Creator<BankNumberResult>() {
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
