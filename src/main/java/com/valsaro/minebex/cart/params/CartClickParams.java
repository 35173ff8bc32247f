/*
 * Reads the uid and brand_id integers from a click event into public fields.
 */
package com.valsaro.minebex.cart.params;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;

/**
 * 文件描述: 点击参数
 */
public final class CartClickParams {
    public CartClickParams(ClickEvent i) {
        this.uid = i.getInt("uid");
        this.brandId = i.getInt("brand_id");
    }
    public int uid;
    public int brandId;
}
