/*
 * Adds no values to PayTipCell; the subclass only gives the failure price text a distinct type.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;

/**
 * 描述：支付失败价格文案，Cell；由 PayTipCell 的 holder 显示
 */
public class PayFailPriceNormalTextCell extends PayTipCell {

    public PayFailPriceNormalTextCell(JsonObject jsonObject) {
        super(jsonObject);
    }
}
