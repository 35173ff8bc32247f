/*
 * Order-menu cell model. Its items key maps to OrderMenu entries, each with a title, an image, a
 * target link, a click event name, a badge count and a type.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 订单菜单 cell。mOrderMenus is null when "items" is absent.
 */
public class MineHomeCellOrderMenu extends MineHomeCellBase {
    @SerializedName("items")
    public List<OrderMenu> mOrderMenus;

    /**
     * mNotify holds a count but arrives as a String, so it must be parsed before it can be
     * compared with 0.
     */
    public static class OrderMenu extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("img")
        public String mImg;
        @SerializedName("target_url")
        public String mTargetUrl;
        @SerializedName("event_click")
        public String mEventClick;
        /**
         * 角标数，大于 0 时优先于本地订单角标
         */
        @SerializedName("notify")
        public String mNotify;
        /**
         * wait_pay / wait_delivery / rate / after_sale
         */
        @SerializedName("type")
        public String mType;
    }
}
