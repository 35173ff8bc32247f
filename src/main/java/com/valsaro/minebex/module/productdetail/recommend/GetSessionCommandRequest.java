/*
 * Requests one page of item detail recommendations as a REST call, with API type 1 and no fallback
 * to cached data when the network fails. The URL path is assembled from the iid, page and
 * page_size set through the chainable setters.
 */
package com.valsaro.minebex.module.productdetail.recommend;

import com.valsaro.minebex.net.BaseApiRequest;

public class GetSessionCommandRequest extends BaseApiRequest<SessionCommandItemList> {

	public GetSessionCommandRequest() {
		setApiType(1);
		setApiMethod("minebex.item.detail.recom.get");
		setUseCacheIfNetError(false);
	}

	@Override
	protected String getRestUrl() {
		// All three setters should be called before the URL is built, since each value fills a %d
		// slot. For example, iid 264901, page 2 and size 30 give ".../264901-2-30.html".
		return String.format("%s/%d-%d-%d.html", "http://sapi.example/item/detail_recom",
				mUrlParams.get("iid"), mUrlParams.get("page"), mUrlParams.get("page_size"));
	}

	public GetSessionCommandRequest setIid(int iid) {
		mUrlParams.put("iid", iid);
		return this;
	}

	public GetSessionCommandRequest setPage(int page) {
		mUrlParams.put("page", page);
		return this;
	}

	public GetSessionCommandRequest setPageSize(int pageSize) {
		mUrlParams.put("page_size", pageSize);
		return this;
	}

}
