/*
 * Builds a request for the IM order list, decoded into C2COrderList. The constructor fixes the API
 * method and a page size of 20, and the chained setters add page, user id and seller flag as URL
 * parameters.
 */
package com.valsaro.minebex.module.c2c.im.imrequest;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.c2c.im.immodel.C2COrderList;

public class GetC2COrderRequest extends BaseApiRequest<C2COrderList>{

	public GetC2COrderRequest(){
		setApiMethod("minebex.im.order.list.get");
		setPageSize(20);
		setTarget(C2COrderList.class);
	}

	public GetC2COrderRequest setPage(int page){
		mUrlParams.put("page", page);
		return this;
	}

	public GetC2COrderRequest setPageSize(int pageSize){
		mUrlParams.put("page_size", pageSize);
		return this;
	}

	public GetC2COrderRequest setUserId(String userId){
		mUrlParams.put("user_id", userId);
		return this;
	}

	public GetC2COrderRequest setIsSeller(int isSeller){
		// The seller flag is sent as its decimal string, so 1 becomes "1", while page and page
		// size are put as int values.
		mUrlParams.put("is_seller", String.valueOf(isSeller));
		return this;
	}
}
