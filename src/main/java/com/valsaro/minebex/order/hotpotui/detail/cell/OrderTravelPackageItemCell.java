/*
 * Wraps the JSON for one sub-item of a travel package, which OrderTravelPackageItemBinder reads.
 * left_img feeds the rounded icon, title_text the title, and bottom_text the description, which
 * the binder hides when that string is null or empty.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * TravelPackage的子条目
 *
 */
public class OrderTravelPackageItemCell extends ItemCell<Object> {
    public OrderTravelPackageItemCell(JsonObject json) {
        super(json);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLeftImg() {
        return getStringValueFromFields("left_img");
    }

    public String getTitleText() {
        return getStringValueFromFields("title_text");
    }

    public String getBottomText() {
        return getStringValueFromFields("bottom_text");
    }
}
