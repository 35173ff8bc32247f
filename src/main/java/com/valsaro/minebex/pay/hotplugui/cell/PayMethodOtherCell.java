/*
 * Exposes the fields of a payment-method row to its view. Icons, title and tip target are plain
 * strings, title_extra and label_rich are read from their rich_text entry, and tip, switch and pay
 * type are integer flags.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayMethodOtherCell extends ItemCell<Object> {

    public PayMethodOtherCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTittleLabel() {
        return getStringValueFromFields("title_label");
    }

    public String getTittleExTra() {
        return getHtmlStringValueFromFields("title_extra", "rich_text");
    }

    public String getLabel() {
        return getHtmlStringValueFromFields("label_rich", "rich_text");
    }

    /**
     * True only when show_tip is exactly 1; switch_selected below follows the same rule.
     */
    public boolean isShowTip() {
        return getIntValueFromFields("show_tip") == 1;
    }

    public String getTipTarget() {
        return getStringValueFromFields("tip_target");
    }

    /**
     * Returns the raw integer with no comparison, so the caller decides what each value means.
     */
    public int getRightSwitch() {
        return getIntValueFromFields("right_switch");
    }

    public boolean getSwitchSelected() {
        return getIntValueFromFields("switch_selected") == 1;
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }

    public int getPayType () {
        return getIntValueFromFields("pay_type");
    }
}
