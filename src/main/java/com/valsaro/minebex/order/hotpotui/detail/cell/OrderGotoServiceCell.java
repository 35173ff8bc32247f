/*
 * Wraps the JSON for a service entry row: a left_text string plus two icon strings, left_icon and
 * right_icon. Each is read from the cell's fields by key on every call; the cell keeps no state
 * beyond what its constructor passes to ItemCell.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 服务入口
 *
 */
public class OrderGotoServiceCell extends ItemCell<Object> {
    public OrderGotoServiceCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }
}
