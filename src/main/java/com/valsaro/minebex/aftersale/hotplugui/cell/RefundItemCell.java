/*
 * Exposes one ordered item from the inherited fields object. Identifiers, title and image come
 * back as strings; price, original price, quantity, subtotal, total fee and after-sale status come
 * back as ints, each from its own key.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 商品插件
 */
public class RefundItemCell extends ItemCell<RefundItemModel> {

    public RefundItemCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * The order id is stored under the short key "oid".
     */
    public String getOrderId() {
        return getStringValueFromFields("oid");
    }

    public String getIid() {
        return getStringValueFromFields("iid");
    }

    public String getSkuId() {
        return getStringValueFromFields("sku_id");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getItemImgUrl() {
        return getStringValueFromFields("img");
    }

    public int getPrice() {
        return getIntValueFromFields("price");
    }

    public int getOriginPrice() {
        return getIntValueFromFields("origin_price");
    }

    public int getNum() {
        return getIntValueFromFields("num");
    }

    public int getSubtotal() {
        return getIntValueFromFields("subtotal");
    }

    public int getTotalFee() {
        return getIntValueFromFields("total_fee");
    }

    /**
     * The SKU properties come back as one string under "sku_properties", not as a list.
     */
    public String getSkuProperty() {
        return getStringValueFromFields("sku_properties");
    }

    public int getAfterSaleStatus() {
        return getIntValueFromFields("aftersale_status");
    }
}
