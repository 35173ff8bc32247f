/*
 * Parses the cart summary row: the tax and discount lines come from the rich_text part of their
 * fields, the subtotal as an int and the rebate fee as a plain string.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class CartSummaryCell extends ItemCell<Object> {

    public String mOverseaTaxInfo;
    public String mDiscountInfo;
    public int mSubTotal;
    public String mBackCash;

    public CartSummaryCell(JsonObject json) {
        super(json);
        mOverseaTaxInfo = getHtmlStringValueFromFields("oversea_tax", "rich_text");
        mDiscountInfo = getHtmlStringValueFromFields("discount_info", "rich_text");
        mSubTotal = getIntValueFromFields("subtotal");
        mBackCash = getStringValueFromFields("vip_rebate_fee");
    }
}
