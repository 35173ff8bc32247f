/*
 * Builds the request that fetches the cart, with every parameter in the URL query rather than the
 * body. It defaults to page 1 and a page size taken from ConfigManager's maximum cart product
 * count, so one page can cover the whole cart. No request type is set, so BaseApiRequest's default
 * applies.
 */
package com.valsaro.minebex.settlement.request;

import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.settlement.model.CartItemList;

/**
 * 获取购物车列表接口
 */
public class GetCartRequest extends BaseApiRequest<CartItemList> {
    public GetCartRequest() {
        setApiMethod("minebex.cart.get");
        // The defaults are written in the constructor, so later setPage or setPageSize calls put
        // the same keys again with the caller's values.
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

    /**
     * This filter and the two below are left out of the query when null or empty, so the server
     * sees no key rather than a blank one.
     */
    public GetCartRequest setCartIds(String cartIds) {
        if (!TextUtils.isEmpty(cartIds)) {
            mUrlParams.put("cart_ids", cartIds);
        }
        return this;
    }

    public GetCartRequest setMyCouponBrandIds(String myBrandIds) {
        if (!TextUtils.isEmpty(myBrandIds)) {
            mUrlParams.put("my_coupon_brand_ids", myBrandIds);
        }
        return this;
    }

    public GetCartRequest setMyCtcCouponShopIds(String shopIds) {
        if (!TextUtils.isEmpty(shopIds)) {
            mUrlParams.put("my_ctc_coupon_shop_ids", shopIds);
        }
        return this;
    }
}
