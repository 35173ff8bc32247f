/*
 * Gson-mapped model for the footer detail popup: an action type and name, a parameters block
 * holding a title and two lists of rows, and the click event kept as raw JSON. The total and
 * details lists share one row shape, an icon plus left and right text.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 全部购物   底部明细弹窗
 */
public class FooterDetailActionPopUpBean extends MineBexBaseModel {

    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;
    @SerializedName("parameters")
    public ParametersBean parameters;
    /**
     * Kept as an untyped JsonObject, so its contents are not checked or mapped when the bean is
     * parsed.
     */
    @SerializedName("event_click")
    public JsonObject eventClick;

    public static class ParametersBean extends MineBexBaseModel{

        @SerializedName("title")
        public String title;
        @SerializedName("total")
        public List<ItemsBean> totals;
        @SerializedName("details")
        public List<ItemsBean> details;

        public static class ItemsBean extends MineBexBaseModel {
            @SerializedName("icon")
            public String icon;
            @SerializedName("left_text")
            public String leftText;
            @SerializedName("right_text")
            public String rightText;
        }
    }
}
