/*
 * Gson model of the voice code reply: a success flag, a message, and a nested voice object with
 * tel and desc.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * 语音验证码请求的返回；voice 为拨出号码与提示
 */
public class VoiceCodeData extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("voice")
    public Voice voice;

    public static class Voice {
        @SerializedName("tel")
        public String tel;
        @SerializedName("desc")
        public String desc;
    }
}
