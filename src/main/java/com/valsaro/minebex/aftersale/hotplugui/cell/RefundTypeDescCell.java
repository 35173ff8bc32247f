/*
 * Exposes the refund title, time and description, each a string read from the "refund_title",
 * "refund_time" and "refund_desc" keys of the inherited fields object.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 退款类型插件
 */
public class RefundTypeDescCell extends ItemCell<RefundItemModel> {

    public RefundTypeDescCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getRefundTitle() {
        return getStringValueFromFields("refund_title");
    }

    public String getRefundTime() {
        return getStringValueFromFields("refund_time");
    }

    public String getRefundDesc() {
        return getStringValueFromFields("refund_desc");
    }
}
