/*
 * Request for a page of the user's favourite items of type 2, parsed into the same list model as
 * the feed.
 */
package com.valsaro.minebex.tuan.goodthings.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.tuan.goodthings.model.GoodThingsPdtList;

public class GetGoodThingsWantRequest extends BaseApiRequest<GoodThingsPdtList>{
	public GetGoodThingsWantRequest() {
		setApiMethod("minebex.user.favor.item.get");
		mUrlParams.put("type", 2);
	}
	public GetGoodThingsWantRequest setPage(int page) {
		mUrlParams.put("page", page);
		return this;
	}

	public GetGoodThingsWantRequest setPageSize(int pageSize) {
		mUrlParams.put("page_size", pageSize);
		return this;
	}

	@Override
	protected String getRestUrl() {
		// Only delegates, so the base class's URL is used unchanged.
		return super.getRestUrl();
	}
}
