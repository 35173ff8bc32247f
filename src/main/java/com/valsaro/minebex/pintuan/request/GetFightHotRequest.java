/*
 * GET for the hot group-buy list, with page and type encoded into the URL path.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.FightHotList;

/**
 * 爆款拼团列表
 */
public class GetFightHotRequest extends BaseApiRequest<FightHotList> {
	public GetFightHotRequest() {
		setApiType(1);
		setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("page_size", 40);
	}
	@Override
	public String getRestUrl() {
		// Only page_size, 40, is set in this class; page and type are read from mUrlParams as
		// callers left them.
		return String
				.format("http://sapi.shop.example/fightgroup/hot/%d-%d-%s.html", mUrlParams.get("page"),
						mUrlParams.get("page_size"), mUrlParams.get("type"));
	}
}
