package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.FightGroupList;

/**
 * 更多拼团活动
 */
public class GetFightMoreListRequest extends BaseApiRequest<FightGroupList> {
	public GetFightMoreListRequest() {
		setApiType(1);
		setRequestType(NetRequest.RequestType.GET);
	}
	@Override
	public String getRestUrl() {
		// iid must already be an Integer in mUrlParams, or %d throws when the URL is built.
		return String
				.format("http://sapi.shop.example/item/fightgroup/more/%d.html", mUrlParams.get("iid"));
	}
}
