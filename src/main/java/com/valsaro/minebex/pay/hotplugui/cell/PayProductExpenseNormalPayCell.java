/*
 * Reads a product-amount row for ordinary payment. All of its values sit inside the nested
 * expense_model object rather than at the top level of the fields; key, value, detail and rebate
 * are strings, and highlighted is an integer flag.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Description : 商品金额模块 普通支付专用
 */

public class PayProductExpenseNormalPayCell extends ItemCell<Object> {

    public PayProductExpenseNormalPayCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getKey() {
        return getHtmlStringValueFromFields("expense_model", "key");
    }

    public String getValue() {
        return getHtmlStringValueFromFields("expense_model", "value");
    }

    public String getDetail() {
        return getHtmlStringValueFromFields("expense_model", "detail");
    }

    public String getVipRebateFee() {
        return getHtmlStringValueFromFields("expense_model", "vip_rebate_fee");
    }

    /**
     * True only when expense_model.highlighted equals 1; any other number reads as not
     * highlighted.
     */
    public boolean getHighted() {
        return getHtmlIntValueFromFields("expense_model", "highlighted") == 1;
    }

    public String getIcon() {
        return getValueByStringOrObjectField("expense_model", "icon", true);
    }
}
