/*
 * Exposes the shipment details of a refund as strings read from the inherited fields object:
 * refund id, application time, courier company, tracking id and delivery time, each under its own
 * key.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 快递插件
 */
public class RefundEmsCell extends ItemCell<RefundItemModel> {
    public RefundEmsCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getRefundId() {
        return getStringValueFromFields("refund_id");
    }

    public String getRefundApplyTime() {
        return getStringValueFromFields("refund_apply_time");
    }

    public String getEmsCompany() {
        return getStringValueFromFields("ems_company");
    }

    public String getEmsId() {
        return getStringValueFromFields("ems_id");
    }

    /**
     * Reads "ems_delivery_time", not "delivery_time".
     */
    public String getDeliveryTime() {
        return getStringValueFromFields("ems_delivery_time");
    }
}
