/*
 * Holds one title, read through the HTML-string reader from the "rich_text" part of the "title"
 * entry of the JSON passed to the superclass.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class CartTopCell extends ItemCell<Object> {

    public String mTitle;

    public CartTopCell(JsonObject jsonObj) {
        super(jsonObj);
        mTitle = getHtmlStringValueFromFields("title", "rich_text");
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
