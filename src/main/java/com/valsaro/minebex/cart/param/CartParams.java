/*
 * Reads the user id and the brand id from a click event's int parameters.
 */
package com.valsaro.minebex.cart.param;

import com.valsaro.minebex.hbhotplugui.clickevent.TypeClickEvent;

public class CartParams{
    public int uid;
    public int brandId;

    public CartParams(TypeClickEvent event){
        uid = event.getInt("uid");
        brandId = event.getInt("brand_id");
    }
}
