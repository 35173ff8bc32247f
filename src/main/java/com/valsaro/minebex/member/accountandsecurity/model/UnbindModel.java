/*
 * Gson model for an unbind reply that can also be passed through a Parcel. type holds one of the
 * three TYPE_ codes: success, failure with return, or failure that may be retried. writeToParcel
 * and the Parcel constructor use one order, success as a byte, then message, then type, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.valsaro.minebex.member.accountandsecurity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class UnbindModel extends MineBexBaseModel implements Parcelable {

    /**
     * 解绑成功
     */
    public static final String TYPE_SUCCESS = "1";

    /**
     * 解绑失败并返回
     */
    public static final String TYPE_FAIL_AND_RETURN = "2";

    /**
     * 解绑失败，可重新尝试
     */
    public static final String TYPE_FAIL_AND_TRY_AGAIN = "3";


    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("type")
    public String type;


    /**
     * Fields are read in the same order writeToParcel writes them; any non-zero byte means
     * success.
     */
    protected UnbindModel(Parcel in) {
        success = in.readByte() != 0;
        message = in.readString();
        type = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a single byte, 1 or 0.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(message);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are flagged.
        return 0;
    }

    public static final Creator<UnbindModel> CREATOR = new Creator<UnbindModel>() {
        @Override
        public UnbindModel createFromParcel(Parcel in) {
            return new UnbindModel(in);
        }

        @Override
        public UnbindModel[] newArray(int size) {
            // Used by the framework to build arrays when parcelling several instances.
            return new UnbindModel[size];
        }
    };
}
