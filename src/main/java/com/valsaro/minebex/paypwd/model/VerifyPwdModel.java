/*
 * Gson fills the pay-password check result. On a failure, a non-null mLockData makes PayPwdDialog
 * close and pass it to onLocked instead of showing mMessage.
 */
package com.valsaro.minebex.paypwd.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 支付密码校验结果; 密码被锁定时带回锁定提示.
 */
public class VerifyPwdModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("lock_data")
    public LockData mLockData;

    public static class LockData extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("lock_time")
        public String mLockTime;
    }
}
