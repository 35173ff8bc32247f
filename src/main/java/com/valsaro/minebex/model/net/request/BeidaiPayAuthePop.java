/*
 * Gson model of the popup shown before this payment. It lists verification items with their
 * status, two button labels, the target of the right button and an event name for each click.
 */
package com.valsaro.minebex.model.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 贝贷支付前需要完成的认证弹窗：各认证项及其完成状态，取消、去认证两个按钮
 */
public class BeidaiPayAuthePop extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String title;

    /**
     * Each entry pairs its text with a completion flag; the list stays null when the key is
     * missing from the JSON.
     */
    @Expose
    @SerializedName("authe_items")
    public List<AutheItem> autheItems;

    @Expose
    @SerializedName("left_button")
    public String leftButton;

    @Expose
    @SerializedName("right_button")
    public String rightButton;

    /** 去认证的跳转 */
    @Expose
    @SerializedName("right_target")
    public String rightTarget;

    /** 点击取消时上报的事件名 */
    @Expose
    @SerializedName("cancel_click_ename")
    public String mCancelClickEname;

    /** 点击去认证时上报的事件名 */
    @Expose
    @SerializedName("confirm_click_ename")
    public String mConfirmClickEname;

    /**
     * One verification entry; a missing status key leaves status false, which reads the same as
     * not completed.
     */
    public static class AutheItem extends MineBexBaseModel {

        @Expose
        @SerializedName("desc")
        public String desc;

        /** true: 已完成 */
        @Expose
        @SerializedName("status")
        public boolean status;
    }
}
