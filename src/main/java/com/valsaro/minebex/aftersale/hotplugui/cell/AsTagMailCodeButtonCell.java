package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;
import com.valsaro.minebex.aftersale.model.ActionLink;

/**
 * Return shipment number row with one action button.
 */
public class AsTagMailCodeButtonCell extends AsItemCell {

    public AsTagMailCodeButtonCell(JsonObject sourcePayload) {
        super(sourcePayload);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getMailCode() {
        return getStringValueFromFields("mail_code");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    /**
     * Returns null when "btn" is absent; otherwise Gson maps it to an ActionLink.
     */
    public ActionLink getButton() {
        JsonObject button = getJsonObjectFromFields("btn");
        return button == null ? null : new Gson().fromJson(button, ActionLink.class);
    }
}
