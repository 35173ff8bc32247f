/*
 * Builds a GET request for RecoFightList data for one iid; the value stored by setIid is both a
 * URL parameter and the path segment that getRestUrl formats into its address.
 */
package com.valsaro.minebex.module.productdetail.recofight;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetRecoFightsRequest extends BaseApiRequest<RecoFightList> {

	public GetRecoFightsRequest() {
		setApiMethod("minebex.fightgroup.recommend.get");
		setRequestType(NetRequest.RequestType.GET);
		setApiType(1);
	}

	public GetRecoFightsRequest setIid(int iid) {
		mUrlParams.put("iid", iid);
		return this;
	}

	@Override
	public String getRestUrl() {
		return String.format("http://sapi.shop.example/fightgroup/visitor_recom/%s-1.html", mUrlParams.get("iid"));
	}
}
