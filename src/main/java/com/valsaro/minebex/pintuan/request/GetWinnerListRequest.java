/*
 * Request for a group's winners, filtered by iid, biz status and biz type.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pintuan.model.WinnerList;

/**
 * 获取团内中奖者列表
 */
public class GetWinnerListRequest extends BaseApiRequest<WinnerList> {

	/**
	 * All parameters are fixed at construction, with a page size of 10.
	 */
	public GetWinnerListRequest(int iid, int page, int bizStatus, int bizType) {
		setApiMethod("minebex.fightgroup.winners.get");
		mUrlParams.put("page", page);
		mUrlParams.put("iid", iid);
		mUrlParams.put("biz_status", bizStatus);
		mUrlParams.put("page_size", 10);
		mUrlParams.put("biz_type", bizType);
	}

}
