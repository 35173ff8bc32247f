/*
 * Gson result of the home alert request: the raw alert_info object, plus the alert_orders list in
 * JSON order, with each entry parsed into a HomeAlertModel.
 */
package com.valsaro.minebex.hbscene.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HomeAlertResult extends MineBexBaseModel {
    //整个 alert_info 的数据
    @SerializedName("alert_info")
    public JsonObject mAlertInfo;

    //alert_orders 的数据模型
    @SerializedName("alert_orders")
    public List<HomeAlertModel> mAlertOrders;
}
