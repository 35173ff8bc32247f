/*
 * Read-only view of a product information row in the order detail. Title, icon, promotion, SKU,
 * VIP rebate and quantity are plain strings from the fields, and only the price comes from the
 * rich_text entry of its field.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：订单类型，订单详情，商品信息元素Cell
 */
public class PayProductInfoCell extends ItemCell<Object> {

    public PayProductInfoCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getPromotion() {
        return getStringValueFromFields("promotion");
    }

    public String getSKU() {
        return getStringValueFromFields("sku");
    }

    public String getPrice() {
        return getHtmlStringValueFromFields("price", "rich_text");
    }

    public String getVipRebateFee() {
        return getStringValueFromFields("vip_rebate_fee");
    }

    /**
     * The quantity is returned as text and is not parsed to a number.
     */
    public String getNum() {
        return getStringValueFromFields("num");
    }
}
