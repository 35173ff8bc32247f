/*
 * Turns a cell's JSON into four public display values (two titles, an icon URL and an arrow flag),
 * each read by key from the object already handed to the superclass.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class CartCouponCell extends ItemCell<Object> {

    public String mLeftTitle;
    public String mRightTitle;
    /**
     * Filled from the "left_icon" key, so the field name and the JSON key differ.
     */
    public String mLeftIconUrl;
    public boolean mIsShowArrow;

    public CartCouponCell(JsonObject jsonObj) {
        super(jsonObj);
        mLeftTitle = getStringValueFromFields("left_title");
        mRightTitle = getStringValueFromFields("right_title");
        mLeftIconUrl = getStringValueFromFields("left_icon");
        mIsShowArrow = getBooleanValueFromFields("show_arrow");
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
