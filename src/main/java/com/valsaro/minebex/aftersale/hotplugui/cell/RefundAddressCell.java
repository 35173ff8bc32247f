/*
 * Return address cell read from the return_name, return_tel and return_address string keys.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class RefundAddressCell extends ItemCell<RefundItemModel> {
    /**
     * Extends ItemCell directly and hands the payload to its constructor, so AsItemCell's
     * properties/fields lookup and action parsing do not run here.
     */
    public RefundAddressCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getContactName() {
        return getStringValueFromFields("return_name");
    }

    public String getTelphone() {
        return getStringValueFromFields("return_tel");
    }

    public String getAddress() {
        return getStringValueFromFields("return_address");
    }
}
