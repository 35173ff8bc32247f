/*
 * Gson wrapper for the cancel-order reasons; the list is null when turnback_reasons is missing.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.order.model.TurnBackReason;

import java.util.List;

/**
 * 取消订单的理由列表
 */
public class TurnBackReasonList extends MineBexBaseModel {
    @Expose
    @SerializedName("turnback_reasons")
    public List<TurnBackReason> reasonLists;
}
