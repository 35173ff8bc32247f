/*
 * Holds one title string, read from the "title" key of the JSON cell passed to the superclass
 * constructor.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class CartOverseaWarningCell extends ItemCell<Object> {

    /**
     * Read as plain text, unlike CartTopCell's title, which goes through the HTML-string reader.
     */
    public String mTitle;

    public CartOverseaWarningCell(JsonObject jsonObj) {
        super(jsonObj);
        mTitle = getStringValueFromFields("title");
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
