/*
 * Gives the ID photo cell's title, subtitle, right text and right image, each read on every call
 * from the title, sub_title, right_title and right_icon keys of its fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 描述：身份证照片，Cell
 */
public class PayIdNumberImgCell extends ItemCell<Object> {

    public PayIdNumberImgCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitleText() {
        return getStringValueFromFields("title");
    }

    public String getSubTitleText() {
        return getStringValueFromFields("sub_title");
    }

    public String getRightText() {
        return getStringValueFromFields("right_title");
    }

    public String getRightImg() {
        return getStringValueFromFields("right_icon");
    }
}
