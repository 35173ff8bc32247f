/*
 * Adds price data to the shared product cell: an integer price, an original price and a count
 * string, read after the base cell takes the source.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;

public class CartProductPreCell extends CartProductBaseCell {
    public int mPrice;
    public String mOrigPrice;
    public String mProductNum;

    public CartProductPreCell(JsonObject source) {
        super(source);

        mPrice = getIntValueFromFields("price");
        // Read through the HTML-string reader from the "rich_text" part of "price_extras", not as
        // plain text.
        mOrigPrice = getHtmlStringValueFromFields("price_extras", "rich_text");
        mProductNum = getStringValueFromFields("num");
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
