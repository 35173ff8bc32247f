package com.valsaro.minebex.cart.hotplugui.cell;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Pack-sell row of the cart: an HTML title and right text with their colours, optional left and
 * right icons, and the activity the row advertises. All values come from the cell's fields.
 */
public class CartPackSellCell extends ItemCell<Object> {

    public String title;
    public String titleColor;
    public String rightText;
    public String rightTextColor;
    public String leftIcon;
    public String rightIcon;
    public String activityId;

    public CartPackSellCell(JsonObject jsonObj) {
        super(jsonObj);
        title = getStringValueFromFields("title");
        titleColor = getStringValueFromFields("title_color");
        rightText = getStringValueFromFields("right_text");
        rightTextColor = getStringValueFromFields("right_text_color");
        leftIcon = getStringValueFromFields("left_icon");
        rightIcon = getStringValueFromFields("right_icon");
        activityId = getStringValueFromFields("activity_id");
    }

    /**
     * The activity id reported when the row is shown; null when the row names none.
     */
    public String analyseActivityId() {
        return TextUtils.isEmpty(activityId) ? null : activityId;
    }
}
