/*
 * Exposes a tip's title, a link URL under "link_url" and a remaining time under "left_time" as an
 * int, all read from the inherited fields object.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 退款提示插件
 */
public class RefundTipCell extends ItemCell<RefundItemModel> {

    public RefundTipCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getUrl() {
        return getStringValueFromFields("link_url");
    }

    public int getLeftTime() {
        return getIntValueFromFields("left_time");
    }
}
