/*
 * GET for the user's own group-buys, paged 40 at a time from page 1, using api type 0 and no
 * custom URL.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.MyFightGroupList;

/**
 * 我的拼团列表请求
 */
public class GetMyFightListRequest extends BaseApiRequest<MyFightGroupList> {

	public GetMyFightListRequest() {
		setApiMethod("minebex.fightgroup.mine.get");
		setApiType(0);
		setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        mUrlParams.put("page_size", 40);
	}

	public final GetMyFightListRequest setPage(int page) {
	    // Replaces the page used for the next fetch.
	    mUrlParams.put("page", page);
	    return this;
    }


}
