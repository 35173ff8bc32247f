/*
 * Exposes a title and a finished flag, both read from the inherited fields object.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 退款退货状态插件
 */
public class RefundStatusCell extends ItemCell<RefundItemModel> {
    public RefundStatusCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * The flag is the boolean under "status"; there is no separate "finish" key.
     */
    public boolean isFinish() {
        return getBooleanValueFromFields("status");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }
}
