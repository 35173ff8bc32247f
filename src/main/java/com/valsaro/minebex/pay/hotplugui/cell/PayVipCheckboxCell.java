/*
 * Reads a VIP checkbox row. Icon, title, description, price, promotion and check state come
 * straight from the fields. The cms_amt amount is taken from the nested button.action.parameters
 * JSON through a chain of getters, and each getter returns null when the level above it is absent.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayVipCheckboxCell extends ItemCell<Object> {

    public PayVipCheckboxCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getDesc() {
        return getStringValueFromFields("desc");
    }

    public String getPrice() {
        return getStringValueFromFields("price");
    }

    public String getPromotion() {
        return getStringValueFromFields("promotion");
    }

    /**
     * Returns the check state as the raw string, with no conversion to a boolean.
     */
    public String getChecked() {
        return getStringValueFromFields("check");

    }

    public JsonObject getActionFromButton() {
        JsonObject button = getButton();
        if (button != null) {
            return button.getAsJsonObject("action");
        } else {
            return null;
        }
    }

    public JsonObject getParametersFromAction() {
        JsonObject action = getActionFromButton();
        if (action != null) {
            return action.getAsJsonObject("parameters");
        } else {
            return null;
        }
    }

    public JsonObject getButton() {
        return getJsonObjectFromFields("button");
    }

    /**
     * Yields the empty string when button, action or parameters is absent; otherwise it reads
     * cms_amt from parameters as a string.
     */
    public String getCmsAmt() {
        JsonObject jsonObject = getParametersFromAction();
        if (jsonObject != null) {
            return jsonObject.get("cms_amt").getAsString();
        } else {
            return "";
        }
    }

}
