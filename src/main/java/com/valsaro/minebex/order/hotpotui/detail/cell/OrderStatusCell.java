/*
 * Wraps the JSON for the order status header. The getter names differ from their keys:
 * getStatusText reads left_title_text, getSub1Text and getSub2Text read left_sub1_text and
 * left_sub2_text, and getRightImage reads right_img. The two time values come back as raw strings
 * under time1 and time2.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 订单状态
 *
 */
public class OrderStatusCell extends ItemCell<Object> {

    public OrderStatusCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getStatusText() {
        return getStringValueFromFields("left_title_text");
    }
    public String getSub1Text() {
        return getStringValueFromFields("left_sub1_text");
    }
    public String getSub2Text() {
        return getStringValueFromFields("left_sub2_text");
    }
    public String getRightImage() {
        return getStringValueFromFields("right_img");
    }
    public String getTime1() {
        return getStringValueFromFields("time1");
    }
    public String getTime2() {
        return getStringValueFromFields("time2");
    }

}
