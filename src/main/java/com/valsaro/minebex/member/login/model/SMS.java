/*
 * SMS details returned by the server, mapped by Gson from the keys status, number, content and
 * code. Because status is a primitive int, a missing key leaves it 0.
 */
package com.valsaro.minebex.member.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 返回的短信信息
 */
public class SMS extends MineBexBaseModel {

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("number")
    public String mNumber;

    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("code")
    public String code;

    public SMS() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
