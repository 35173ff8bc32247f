/*
 * Exposes the delivery address cell's values: a has_address flag, contact and address text, an
 * empty label, and three image values, each read from the cell's fields on every call.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：收货地址，Cell
 */
public class PayAddressCell extends ItemCell<Object> {

    public PayAddressCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public boolean getHasAddress() {
        return getBooleanValueFromFields("has_address");
    }

    public String getContact() {
        return getStringValueFromFields("contact");
    }

    public String getAddress() {
        return getStringValueFromFields("address");
    }

    public String getLocationIcon() {
        return getStringValueFromFields("location_icon");
    }

    /**
     * Reads the "right_icon" key, not one named after an image.
     */
    public String getRightImage() {
        return getStringValueFromFields("right_icon");
    }

    public String getBottomImage() {
        return getStringValueFromFields("bottom_image");
    }

    public String getEmptyLabel() {
        return getStringValueFromFields("empty_label");
    }
}
