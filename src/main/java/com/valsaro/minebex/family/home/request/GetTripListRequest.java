/*
 * Describes a GET call to the family travel item list API. Chained setters store page, page size,
 * city, block and tab values in mUrlParams, and getRestUrl formats four of them into the path of a
 * fixed .html URL.
 */
package com.valsaro.minebex.family.home.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetTripListRequest extends BaseApiRequest<TripListResult> {

	public GetTripListRequest() {
		setApiMethod("minebex.family.travel.item.list");
		setApiType(1);
		setRequestType(NetRequest.RequestType.GET);
		// references the hotfix Hack class
		Class<Hack> hack = Hack.class;
	}

	@Override
	protected String getRestUrl() {
		// Path segments come in the order page-page_size-city_id-block_id, so setPage(2),
		// setPageSize(20), setCityId(5) and setBlockId(7) give .../item_list/v1/2-20-5-7.html;
		// tab_id is stored but does not appear in this URL.
		return String.format("http://api.travel.example/family/travel/item_list/v1/%d-%d-%s-%s.html", mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("city_id"), mUrlParams.get("block_id"));
	}
	
	public GetTripListRequest setPage(int page) {
		mUrlParams.put("page", page);
		return this;
	}
	
	public GetTripListRequest setPageSize(int pageSize) {
		mUrlParams.put("page_size", pageSize);
		return this;
	}
	
	public GetTripListRequest setCityId(int cityId) {
		mUrlParams.put("city_id", cityId);
		return this;
	}
	
	public GetTripListRequest setBlockId(int blockId) {
		mUrlParams.put("block_id", blockId);
		return this;
	}

	public GetTripListRequest setTabId(int tabId) {
		mUrlParams.put("tab_id", tabId);
		return this;
	}

}
