/*
 * Gson model for the not-yet-credited income strip: a total estimate with its text, one route for
 * the whole strip, an optional popup in PopViewBean and per-day order rows in DetailOrderBean.
 * Each field keeps its Java default (0 or null) when its key is missing.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 未到账收益（新）
 *
 */
public class ExpirationIncomeInfoBean extends MineBexBaseModel {

    /**
     * 总预估收益（单位分）
     */
    @SerializedName("total_income")
    public int totalIncome;

    /**
     * 总预估收益文案
     */
    @SerializedName("total_income_desc")
    public String totalIncomeDesc;

    /**
     * 点击整个条子跳转路由
     */
    @SerializedName("target")
    public String target;

    /**
     * 弹框内容
     */
    @SerializedName("pop_view")
    public PopViewBean popView;

    /**
     * 日订单
     */
    @SerializedName("detail_order")
    public List<DetailOrderBean> detailOrder;

    /**
     * Popup with a left icon and text and a right text; the right text's target is separate from
     * the outer strip's target.
     */
    public static class PopViewBean extends MineBexBaseModel {

        /**
         * 左侧icon
         */
        @SerializedName("icon")
        public String icon;

        /**
         * 左侧文案
         */
        @SerializedName("left_text")
        public String leftText;

        /**
         * 右侧文案
         */
        @SerializedName("right_text")
        public String rightText;

        /**
         * 右侧文案点击跳转链接
         */
        @SerializedName("target")
        public String target;
    }

    /**
     * One row per day; num is a String, not a number, so any arithmetic on it needs parsing first.
     */
    public static class DetailOrderBean extends MineBexBaseModel {

        /**
         * 时间
         */
        @SerializedName("desc")
        public String desc;

        /**
         * 订单条数
         */
        @SerializedName("num")
        public String num;

        /**
         * 跳转链接
         */
        @SerializedName("target")
        public String target;
    }

}
