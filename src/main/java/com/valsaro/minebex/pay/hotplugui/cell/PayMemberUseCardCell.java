/*
 * Wraps one member-card deduction row. The getters read display values by key, and the constructor
 * builds a MemberCardCloseAction only when the JSON has action.parameters, passing it the negated
 * right_switch state and the title.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.MemberCardCloseAction;

/**
 * Description :会员卡抵扣Cell
 */

public class PayMemberUseCardCell extends ItemCell<Object> {
    /**
     * Stays null when the JSON has no action object, or when that object has no parameters object.
     */
    public MemberCardCloseAction mAction;

    public PayMemberUseCardCell(JsonObject jsonObject) {
        super(jsonObject);
        JsonObject actionObj = jsonObject.getAsJsonObject("action");
        if (actionObj != null && actionObj.getAsJsonObject("parameters") != null) {
            boolean isOn = !getSwitchOn();
            mAction = new MemberCardCloseAction(jsonObject, isOn, getTitle());
        }
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    /**
     * Only a right_switch of exactly 1 counts as on; 0, 2 or any other value reads as off.
     */
    public boolean getSwitchOn() {
        return getIntValueFromFields("right_switch") == 1;
    }

    public String getRightNewLabelText() {
        return getStringValueFromFields("detail_title");
    }
}
