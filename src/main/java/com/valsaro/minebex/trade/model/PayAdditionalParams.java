/*
 * Parcelable holder for extra payment parameters, a group code and a direct-pay type, so they can
 * be written to and rebuilt from an Android Parcel.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @ClassName: PayAdditionalParams
 * @Description: 支付添加的参数
 */
public class PayAdditionalParams extends MineBexBaseModel implements Parcelable {

    /**
     * 组团编号
     */
    public String groupCode;

    /**
     * Starts at -1; the parcel constructor overwrites it with the value that was written.
     */
    public int payDirectType = -1;

    protected PayAdditionalParams(Parcel in) {
        payDirectType = in.readInt();
        groupCode = in.readString();
    }

    public static final Creator<PayAdditionalParams> CREATOR = new Creator<PayAdditionalParams>() {
        @Override
        public PayAdditionalParams createFromParcel(Parcel in) {
            return new PayAdditionalParams(in);
        }

        @Override
        public PayAdditionalParams[] newArray(int size) {
            return new PayAdditionalParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written before the string, the same order the constructor reads them;
        // changing one side alone misaligns every read.
        dest.writeInt(payDirectType);
        dest.writeString(groupCode);
    }
}
