/*
 * Gson response model that adds data, operation, message and success fields to MineBexBaseModel;
 * isSuccess() returns the parsed success flag, which stays false when the key is absent.
 */
package com.valsaro.android.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BaseModel extends MineBexBaseModel {

    @SerializedName("data")
    public String mData;

    @Expose
    @SerializedName("operate_code")
    public int mOperationCode;

    @Expose
    @SerializedName("operate_data")
    public String mOperationData;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    public boolean isSuccess() {
        return mSuccess;
    }
}
