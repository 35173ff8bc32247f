/*
 * Builds the cart fetch request, with paging and the selected and unselected cart ids as URL
 * parameters.
 */
package com.valsaro.minebex.trade.request;

import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.trade.model.CartItemList;

public class GetCartRequest extends BaseApiRequest<CartItemList> {
	public String cartIds;

	/**
	 * Defaults to page 1 and a page size from ConfigManager's cart maximum; the setters overwrite
	 * these.
	 */
	public GetCartRequest() {
		setApiMethod("minebex.cart.get");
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
	 * A null or empty ids string leaves the key out rather than sending an empty value; the
	 * unchoosed setter follows the same rule.
	 */
	public GetCartRequest setChoosedCartIds(String ids) {
		if (!TextUtils.isEmpty(ids)) {
			mUrlParams.put("choosed_cart_ids", ids);
		}
		return this;
	}

	public GetCartRequest setUnchoosedCartIds(String ids) {
		if (!TextUtils.isEmpty(ids)) {
			mUrlParams.put("unchoosed_cart_ids", ids);
		}
		return this;
	}

}
