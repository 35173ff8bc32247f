package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用于退货申请页 Model
 */
public final class TurnBackInfo {
    //顶部提示信息
    @Expose
    @SerializedName("tips")
    public String tips;

    //底部提示信息
    @SerializedName("cancel_trade_tips")
    public String cancelTradeTips;

    //理由列表
    @Expose
    @SerializedName("turnback_reasons")
    public List<TurnBackReason> turnbackReasons;

}
