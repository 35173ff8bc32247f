/*
 * Address title cell built by AsItemCell; its getters request the string keys text, address,
 * text_color, back_color and sub_back_color.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubAddressTitleCell extends AsItemCell {

    public AsTagSubAddressTitleCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getText(){
        return getStringValueFromFields("text");
    }

    /**
     * Reads "address", while RefundAddressCell uses "return_address" for its address.
     */
    public String getAddress(){
        return getStringValueFromFields("address");
    }

    public String getTextColor(){
        return getStringValueFromFields("text_color");
    }

    public String getBackColor(){
        return getStringValueFromFields("back_color");
    }

    /**
     * A second background key beside back_color.
     */
    public String getSubBackColor(){
        return getStringValueFromFields("sub_back_color");
    }
}
