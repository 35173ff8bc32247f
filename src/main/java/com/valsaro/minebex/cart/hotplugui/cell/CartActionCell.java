/*
 * Wraps one JSON cell object: the superclass constructor takes the object first, then the "button"
 * entry is mapped into a ClickableText through HotPlugMapper.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;

public class CartActionCell extends ItemCell<Object> {

    /**
     * Set once in the constructor and read directly by callers, because the field is public.
     */
    public ClickableText mBtnClearAllData;

    public CartActionCell(JsonObject jsonObj) {
        super(jsonObj);
        mBtnClearAllData = HotPlugMapper.fromJson(getJsonObjectFromFields("button"), ClickableText.class);
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
