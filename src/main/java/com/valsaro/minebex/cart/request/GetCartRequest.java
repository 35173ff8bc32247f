/*
 * Builds the cart fetch API request. It names the API method and fixes the URL parameters to the
 * first page, a page size taken from configuration, and version 2.
 */
package com.valsaro.minebex.cart.request;

import com.valsaro.minebex.cart.model.CartModel;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetCartRequest extends BaseApiRequest<CartModel> {

    public int pageNumber;

    public GetCartRequest() {
        setApiMethod("minebex.cart.get");
        mUrlParams.put("page", 1);
        // The page size is read from ConfigManager once, when the request is constructed.
        int maxProductInCart = ConfigManager.getInstance().getMaxProductInCart();
        mUrlParams.put("page_size", maxProductInCart);
        mUrlParams.put("version", 2);
    }
}
