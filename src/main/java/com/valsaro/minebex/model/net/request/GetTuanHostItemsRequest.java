/*
 * Fetches a page of hot tuan items from a path URL built from page and page_size. The constructor
 * sets API type 1, and the URL comes from the overridden getRestUrl.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.TuanHotItemList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetTuanHostItemsRequest extends BaseApiRequest<TuanHotItemList> {
    
	public GetTuanHostItemsRequest() {
		setApiType(1);
	}
	
	@Override
	public String getRestUrl() {
		// Page 2 with 20 per page gives /tuan/hot-2-20.html. If either setter is not called, its
		// slot reads null.
		return String.format("http://sapi.mall.example" + "/tuan/hot-%d-%d.html",
                mUrlParams.get("page"),
                mUrlParams.get("page_size"));
	}

    public GetTuanHostItemsRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTuanHostItemsRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
