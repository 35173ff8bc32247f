/*
 * Gson fills this from the password update response. ModifyPwdPresent treats a false mSuccess as
 * failure and passes mMessage along.
 */
package com.valsaro.minebex.paypwd.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 修改支付密码结果.
 */
public class ModifyPwdModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;
}
