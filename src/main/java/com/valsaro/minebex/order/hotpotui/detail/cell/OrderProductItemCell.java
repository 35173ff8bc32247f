/*
 * Maps one product row of an order detail onto getters for its left area (image, tag icon, text)
 * and its right area (title, middle and bottom texts, icons). It also exposes the rebate text, the
 * attached property and a button. Most getters return strings, but the icon list, the button and
 * the property flag come back as a raw JsonArray, a JsonObject and an int, and callers must
 * interpret them.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 商品详情Cell
 */
public class OrderProductItemCell extends ItemCell<Object> {
    public OrderProductItemCell(JsonObject jsonElement) {
        super(jsonElement);
    }

    /**
     * 左侧概览Cell，商品图片
     */
    public String getLeftAreaImg() {
        return getStringValueFromFields("left_area_img");
    }

    /**
     * 商品标签
     */
    public String getLeftAreaIcon() {
        return getStringValueFromFields("left_area_icon");
    }

    /**
     * 左侧概览Cell，右上文本
     */
    public String getLeftAreaText() {
        return getStringValueFromFields("left_area_text");
    }

    /**
     * Returns the raw array rather than parsed icons, so the caller decides how to read each
     * element.
     */
    public JsonArray getRightAreaIcon() {
       return getJsonArrayFromFields("right_area_icon");
    }

    /**
     * 右侧概览Cell，顶部文本
     */
    public String getRightAreaTitle() {
        return getStringValueFromFields("right_area_title");
    }

    /**
     * 右侧概览Cell，中间文本
     */
    public String getRightAreaMiddleText() {
        return getStringValueFromFields("right_area_middle_text");
    }

    /**
     * 右侧概览Cell，底部文本
     */
    public String getRightAreaBottomLeftText() {
        return getStringValueFromFields("right_area_bottom_left_text");
    }

    /**
     * The back-cash text comes from the vip_rebate_fee key.
     */
    public String getBackCashText() {
        return getStringValueFromFields("vip_rebate_fee");
    }

    public String getRightAreaBottomRightText() {
        return getStringValueFromFields("right_area_bottom_right_text");
    }

    public JsonObject getButton() {
        return getJsonObjectFromFields("button");
    }

    public String getPropertyText() {
        return getStringValueFromFields("product_attach_property_text");
    }

    /**
     * Returns the raw integer from display_product_attach_property_icon; callers decide which
     * values mean the icon is shown.
     */
    public int getPropertyIconDisplay() {
        return getIntValueFromFields("display_product_attach_property_icon");
    }

    public String getRightAreaBottomLeftIcon() {
        return getStringValueFromFields("right_area_bottom_left_icon_desc");
    }
}
