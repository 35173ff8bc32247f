/*
 * Gson fills the send-code result. isNeedBindPhoneNo is true only when need_bind_phone is exactly
 * 1, so 0, 2 or a missing field all read as false.
 */
package com.valsaro.minebex.paypwd.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 发送验证码结果; need_bind_phone 为 1 时用户需先绑定手机.
 */
public class SendCodeModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("need_bind_phone")
    public int mNeedBindPhone;

    public boolean isNeedBindPhoneNo() {
        return mNeedBindPhone == 1;
    }
}
