/*
 * Fetches cart contents as CartItemList via minebex.cart.get, using URL parameters. The
 * constructor asks for page 1 with a page size taken from ConfigManager's getMaxProductInCart.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CartItemList;
import com.valsaro.minebex.config.ConfigManager;

public class GetCartRequest extends BaseApiRequest<CartItemList> {


    public GetCartRequest() {
        setApiMethod("minebex.cart.get");
        // Setting defaults through the setters keeps the constructor and the public setters
        // writing the same keys.
        setPage(1);
        setPageSize(ConfigManager.getInstance().getMaxProductInCart());
    }

    public GetCartRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetCartRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
    
    public GetCartRequest setCartIds(String carIds) {
        // Null or empty ids leave cart_ids out entirely, and both coupon setters below follow the
        // same rule for their keys.
        if (!TextUtils.isEmpty(carIds)) {
            mUrlParams.put("cart_ids", carIds);
        }
        return this;
    }
    
    public GetCartRequest setCouponIds(String couponIds) {
        if (!TextUtils.isEmpty(couponIds)) {
            mUrlParams.put("my_coupon_brand_ids", couponIds);
        }
        return this;
    }

    public GetCartRequest setC2CCouponIds(String c2cCouponIds) {
        if (!TextUtils.isEmpty(c2cCouponIds)) {
            mUrlParams.put("my_ctc_coupon_shop_ids", c2cCouponIds);
        }
        return this;
    }
}
