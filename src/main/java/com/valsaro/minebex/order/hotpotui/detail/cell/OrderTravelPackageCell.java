/*
 * Wraps the JSON for a travel package block with six strings, laid out by key: title_text,
 * left_text and right_text, a third row under row3_text, and a fourth row split into
 * row4_left_text and row4_right_text. Each getter looks its key up anew on every call, because the
 * class stores nothing itself.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 旅游套餐
 *
 */
public class OrderTravelPackageCell extends ItemCell<Object> {
    public OrderTravelPackageCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTitleText() {
        return getStringValueFromFields("title_text");
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightText() {
        return getStringValueFromFields("right_text");
    }

    public String getRow3Text() {
        return getStringValueFromFields("row3_text");
    }

    public String getRow4LeftText() {
        return getStringValueFromFields("row4_left_text");
    }

    public String getRow4RightText() {
        return getStringValueFromFields("row4_right_text");
    }
}
