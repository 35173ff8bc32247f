/*
 * Builds a POST request to delete cart entries, with the id and a retry count in the body.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.UpdateProductModle;

public class DelProductRequest extends BaseApiRequest<UpdateProductModle> {

	public DelProductRequest() {
		setApiMethod("minebex.cart.del");
		setRequestType(NetRequest.RequestType.POST);
	}

	/**
	 * Both overloads write the same cart_id key, so the last one called wins; the String form
	 * passes its text as is.
	 */
	public DelProductRequest setCartId(int cartId) {
		mEntityParams.put("cart_id", cartId);
		return this;
	}

	public DelProductRequest setCartId(String modelIds) {
        mEntityParams.put("cart_id", modelIds);
		return this;
	}

	public DelProductRequest setRetryTime(int retryTime) {
		mEntityParams.put("retry_time", retryTime);
		return this;
	}

}
