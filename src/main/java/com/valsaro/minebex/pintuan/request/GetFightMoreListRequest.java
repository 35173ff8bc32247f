/*
 * GET for more group-buy activities of one item, with the iid put into the URL path.
 */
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

	/**
	 * Stores the iid as an Integer, matching the %d slot in getRestUrl; returns this for chaining.
	 */
	public GetFightMoreListRequest setIid(int iid) {
		mUrlParams.put("iid", iid);
		return this;
	}

	@Override
	public String getRestUrl() {
		// setIid must run first: %d needs the Integer iid in mUrlParams.
		return String
				.format("http://sapi.shop.example/item/fightgroup/more/%d.html", mUrlParams.get("iid"));
	}
}
