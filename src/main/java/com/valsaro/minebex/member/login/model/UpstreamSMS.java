/*
 * Server reply to a send-message request: success flag, message text and the nested SMS under
 * "data". Missing "success" reads false; missing "data" leaves mSms null.
 */
package com.valsaro.minebex.member.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 发送信息返回的数据
 */
public class UpstreamSMS extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public SMS mSms;

    public UpstreamSMS() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
