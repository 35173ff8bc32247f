/*
 * Describes one order action button as Gson reads it: caption, style, a raw action object, a list
 * show id and a payment countdown. The action stays as JSON until getClickAction parses it, so
 * each call parses it again.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 订单
 */
public class OrderButtonData extends MineBexBaseModel{
    public static final String BTN_STYLE_HIGHLIGHT = "highlight";

    /**
     * 按钮上展示的文本
     */
    @Expose
    @SerializedName("text")
    public String mBtnTitle;

    /**
     * 按钮的样式
     */
    @Expose
    @SerializedName("style")
    public String mBtnStyle;

    /**
     * 按钮的点击动作
     */
    @Expose
    @SerializedName("action")
    public JsonObject mActionJsonObject;

    @Expose
    @SerializedName("list_show_id")
    public String mListShowId;

    /**
     * 订单列表返回的订单支付剩余时间用于计算列表倒计时
     */
    @Expose
    @SerializedName("gmt_payed_end")
    public int mGmtCountDown;

    /**
     * Parsing happens on demand through ClickEventParser; its result for a missing action depends
     * on that parser.
     */
    public ClickEvent getClickAction() {
        return ClickEventParser.parse(mActionJsonObject);
    }

    public String getListShowId() {
        return mListShowId;
    }
}
