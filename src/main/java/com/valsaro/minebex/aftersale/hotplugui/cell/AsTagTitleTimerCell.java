package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

/**
 * Section title followed by the server's remaining-time text.
 */
public class AsTagTitleTimerCell extends AsItemCell {

    public AsTagTitleTimerCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    /**
     * The value is returned as sent, with no local time computation.
     */
    public String getTimerText() {
        return getStringValueFromFields("timer_text");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
