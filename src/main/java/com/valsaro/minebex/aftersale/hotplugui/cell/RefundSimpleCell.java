/*
 * Base for cells that show a left and a right title, a color, and an icon with an action string.
 * Each value is a string read from its own key of the inherited fields object;
 * RefundArbitrationResultCell extends this class unchanged.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 简单插件类型
 */
public class RefundSimpleCell extends ItemCell<RefundItemModel> {
    public RefundSimpleCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitle() {
        return getStringValueFromFields("left_title");
    }

    public String getRightTitle() {
        return getStringValueFromFields("right_title");
    }

    /**
     * The color is stored under the plain key "color".
     */
    public String getRightColor() {
        return getStringValueFromFields("color");
    }

    public String getIconUrl() {
        return getStringValueFromFields("icon_url");
    }

    public String getIconAction() {
        return getStringValueFromFields("icon_action");
    }
}
