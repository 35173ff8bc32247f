/*
 * Wraps the JSON for a compensation row: a left_text string plus a right_btn_text object that
 * carries both the button's text and its action.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 赔偿
 *
 */
public class OrderCompensationCell extends ItemCell<Object> {
    public OrderCompensationCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightBtnText() {
        // An absent or empty right_btn_text gives null; otherwise the object must hold a "text"
        // member. For example, {"text":"Claim","action":{}} returns "Claim".
        JsonObject rightBtnObj = getJsonObjectFromFields("right_btn_text");
        return (rightBtnObj == null || rightBtnObj.size() <= 0) ? null : rightBtnObj.get("text").getAsString();
    }

    public JsonObject getRightBtnAction() {
        JsonObject rightBtnObj = getJsonObjectFromFields("right_btn_text");
        // Uses the same null-or-empty guard as getRightBtnText, and "action" must be a JSON
        // object.
        return (rightBtnObj == null || rightBtnObj.size() <= 0) ? null : rightBtnObj.get("action").getAsJsonObject();
    }
}
