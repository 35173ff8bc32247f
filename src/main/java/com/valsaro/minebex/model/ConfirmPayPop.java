/*
 * Gson model of the popup shown before payment: server-given title, body, button texts and the
 * target opened after confirming.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 确认支付前的弹层：标题、内容、确认/取消按钮文字与确认后的跳转
 */
public class ConfirmPayPop extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("content")
    public String mContent;
    @Expose
    @SerializedName("confirm_text")
    public String mConfirmText;
    @Expose
    @SerializedName("cancel_text")
    public String mCancelText;
    @Expose
    @SerializedName("confirm_target")
    public String mCconfirmTarget;
}
