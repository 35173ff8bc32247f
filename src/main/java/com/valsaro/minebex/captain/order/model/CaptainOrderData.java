/*
 * Gson-mapped model of one captain order: order id, status text, icon, summary, time text, a
 * target string, its product lines and its bottom buttons. analyseId returns the order id, while
 * analyseIdTrackData returns an empty string. Each BottomButton keeps its action as raw JSON,
 * parses it into a ClickEvent only when asked, and resolves its color string against a resource
 * fallback.
 */
package com.valsaro.minebex.captain.order.model;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CaptainOrderData extends MineBexBaseModel {

    @SerializedName("oid")
    public String mOid;
    @SerializedName("status_text")
    public String mStatusText;
    @SerializedName("order_icon")
    public String mOrderIcon;
    @SerializedName("summary")
    public String mSummary;
    @SerializedName("time_desc")
    public String mTimeDesc;
    @SerializedName("target")
    public String target;
    @SerializedName("items")
    public List<CaptainOrderProductData> mProductDatas;
    @SerializedName("button_group")
    public List<BottomButton> mButtons;


    @Override
    public String analyseId() {
        return mOid;
    }

    @Override
    public String analyseIdTrackData() {
        return "";
    }

    public static class BottomButton extends MineBexBaseModel {
        @SerializedName("action")
        public JsonObject mActionJsonObject;
        @SerializedName("btn_text")
        public String mBtnText;
        @SerializedName("btn_color")
        public String mBtnColor;

        @SerializedName("gmt_payed_end")
        public int mGmtCountDown;

        /**
         * Parses mActionJsonObject again on every call, because nothing is cached.
         */
        public ClickEvent getClickAction() {
            return ClickEventParser.parse(mActionJsonObject);
        }

        /**
         * Starts from the captain_main_color resource and replaces it only if mBtnColor parses.
         * For example, "#FF0000" gives 0xFFFF0000. Color.parseColor throws on null or malformed
         * text such as "red1", so the resource color is kept and the stack trace is printed.
         */
        public int getBtnColor(Context context) {
            int result = context.getResources().getColor(R.color.captain_main_color);
            try {
                result = Color.parseColor(mBtnColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
