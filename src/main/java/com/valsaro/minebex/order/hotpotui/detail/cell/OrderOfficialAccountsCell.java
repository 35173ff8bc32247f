/*
 * Supplies the follow-official-account row with its left text, image URL and button caption, all
 * taken from the wrapped JSON object.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 关注公众号
 */

public class OrderOfficialAccountsCell extends ItemCell<Object> {
    public OrderOfficialAccountsCell(JsonObject jsonElement) {
        super(jsonElement);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public String getRightButtonText() {
        JsonObject rightBtn = getJsonObjectFromFields("right_btn");
        if (rightBtn != null) {
            // Reads the text member of right_btn directly, so that object needs a non-null text
            // value. When right_btn itself is absent, an empty string is returned instead.
            return rightBtn.get("text").getAsString();
        } else {
            return "";
        }
    }

    public String getImgUrl() {
        return getStringValueFromFields("img_url");
    }
}
