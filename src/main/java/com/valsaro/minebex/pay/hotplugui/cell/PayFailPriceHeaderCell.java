/*
 * Adds nothing to PayTipCell; it only gives the failure price header its own cell type.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;

/**
 * 描述：支付失败价格头部，Cell；由 PayTipCell 的 holder 显示
 */
public class PayFailPriceHeaderCell extends PayTipCell {

    public PayFailPriceHeaderCell(JsonObject jsonObject) {
        super(jsonObject);
    }
}
