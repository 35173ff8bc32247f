/*
 * Extends the shared product cell with two clickable actions: after CartProductBaseCell takes the
 * source, the "left_button" and "right_button" entries are each mapped into a ClickableText.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;

public class CartProductInvalidCell extends CartProductBaseCell {

    public ClickableText mInvalidLeftActionData;
    public ClickableText mInvalidRightActionData;

    public CartProductInvalidCell(JsonObject source) {
        super(source);

        // Runs after super(source), so whatever the base cell sets up is in place before the
        // buttons are mapped.
        mInvalidLeftActionData = HotPlugMapper.fromJson(getJsonObjectFromFields("left_button"), ClickableText.class);
        mInvalidRightActionData = HotPlugMapper.fromJson(getJsonObjectFromFields("right_button"), ClickableText.class);
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
