/*
 * Builds a GET request for one page of the daily-ten list. The chaining setters store values in
 * mUrlParams, and getRestUrl formats those values into the path, so the setters must run before
 * the URL is read.
 */
package com.valsaro.minebex.martshow.daily;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 每日十件列表请求
 *
 */
public class DailyTenRequest extends BaseApiRequest<DailyTenListModel> {

	public DailyTenRequest() {
		setApiType(1);
		setRequestType(NetRequest.RequestType.GET);
	}

	@Override
	protected String getRestUrl() {
		// For example, page 2, size 10, data "x" and cat "all" give .../dailyten/2-10-x-all.html;
		// a key that was never set prints as null.
		return String.format("%s/%d-%d-%s-%s.html", "http://api.shop.example/item/dailyten",
							 mUrlParams.get("page"), mUrlParams.get("page_size"),
		                     mUrlParams.get("data"), mUrlParams.get("cat"));
	}

	public DailyTenRequest setCategory(String categoryParams) {
		mUrlParams.put("cat", categoryParams);
		return this;
	}

	/**
	 * 设置分页编号
	 */
	public DailyTenRequest setPage(int page) {
		// Autoboxed to Integer, which the %d format needs.
		mUrlParams.put("page", page);
		return this;
	}


	/**
	 * 设置每页显示的个数
	 */
	public DailyTenRequest setPageSize(int pageSize) {
		mUrlParams.put("page_size", pageSize);
		return this;
	}

	/**
	 * 设置时间点
	 */
	public DailyTenRequest setData(String data) {
		mUrlParams.put("data", data);
		return this;
	}

}
