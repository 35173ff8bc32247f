/*
 * Refund title cell built by AsItemCell; besides text and the three color keys it requests price
 * and time, all as strings.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsTagSubRefundTitleCell extends AsItemCell {

    public AsTagSubRefundTitleCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getText(){
        return getStringValueFromFields("text");
    }


    /**
     * Price and time both come back as raw strings; no numeric or date parsing happens in this
     * class.
     */
    public String getPrice(){
        return getStringValueFromFields("price");
    }

    public String getTime(){
        return getStringValueFromFields("time");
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
