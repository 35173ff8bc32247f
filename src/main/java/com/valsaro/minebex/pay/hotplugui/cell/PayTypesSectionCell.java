/*
 * Carries the payment-types section data for a bind-card prompt: a boolean need-to-bind flag, plus
 * the message, the left and right button labels and the URL, each read by key from the cell's
 * fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayTypesSectionCell extends ItemCell<Object> {

    public PayTypesSectionCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public boolean isBeidaiNeedBindCard(){
        return getBooleanValueFromFields("beidai_need_bind_card");
    }

    public String getBeidaiBindMessage () {
        return getStringValueFromFields("beidai_bind_message");
    }

    public String getBeidaiBindLeftBtn () {
        return getStringValueFromFields("beidai_bind_left_btn");
    }

    public String getBeidaiBindRightBtn () {
        return getStringValueFromFields("beidai_bind_right_btn");
    }

    public String getBeidaiBindUrl () {
        return getStringValueFromFields("beidai_bind_url");
    }
}
