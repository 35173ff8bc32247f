/*
 * Exposes the member card row: a left icon, a title, a subtitle, a right label with its colour
 * string, and a right icon, each a string read from the cell's fields by key whenever it is asked
 * for.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 会员卡Cell：左侧图标、标题、副标题、右侧标签（文字和颜色）及右侧图标，点击事件由 ItemCell 解析
 */
public class TradeMemberCardCell extends ItemCell<Object> {

    public TradeMemberCardCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getSubTitle() {
        return getStringValueFromFields("sub_title");
    }

    /**
     * Reads the "right_label" key, as OrderMemberCardCell does.
     */
    public String getRightLabelText() {
        return getStringValueFromFields("right_label");
    }

    /**
     * A colour string such as "#FF4965"; may be empty.
     */
    public String getRightLabelColor() {
        return getStringValueFromFields("right_label_color");
    }

    /**
     * Reads "right_icon", the same key PayAddressCell.getRightImage uses.
     */
    public String getRightIcon() {
        return getStringValueFromFields("right_icon");
    }
}
