/*
 * Describes the GET call for the user's cash history, parsed into BalaceListMode; setPage and
 * setPageSize add query parameters and return this for chaining.
 */
package com.valsaro.minebex.module.wallet;

import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * 赚钱记录
 * 
 * 
 */
public class GetBalanceRecordRequest extends BaseApiRequest<BalaceListMode> {

	public GetBalanceRecordRequest() {
		setApiMethod("minebex.user.cash.history.get");
		setRequestType(RequestType.GET);
		setTarget(BalaceListMode.class);
	}

	public GetBalanceRecordRequest setPage(int page) {
		mUrlParams.put("page", page);
		return this;
	}

	public GetBalanceRecordRequest setPageSize(int pageSize) {
		mUrlParams.put("page_size", pageSize);
		return this;
	}
}
