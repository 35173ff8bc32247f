/*
 * Name and phone cell built by AsItemCell; its getters request name, phone and three color keys,
 * text_color, back_color and sub_back_color, all as strings.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubNamePhoneCell extends AsItemCell {

    public AsTagSubNamePhoneCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getName(){
        return getStringValueFromFields("name");
    }

    /**
     * Reads "phone"; RefundAddressCell reads its phone from "return_tel" instead.
     */
    public String getPhone(){
        return getStringValueFromFields("phone");
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

    public String getSubBackColor(){
        return getStringValueFromFields("sub_back_color");
    }
}
