/*
 * Gson envelope of a success flag, a message and a Data block that carries the show switch, tip
 * text, icon url and target url.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 订单列表待评价浮层的数据
 */
public class HongBao610 extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public Data data;

    /**
     * The switch flag is named _switch because switch is a Java keyword; SerializedName maps it
     * back to the JSON key.
     */
    public static class Data extends MineBexBaseModel {
        /** 是否显示浮层 */
        @SerializedName("switch")
        public boolean _switch;

        @SerializedName("tip_text")
        public String tip_text;

        @SerializedName("icon_url")
        public String icon_url;

        @SerializedName("target_url")
        public String target_url;
    }
}
