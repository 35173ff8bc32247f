/*
 * GET for a group-buy detail, addressed by token and iid with an optional page; each setter
 * returns this, so calls can be chained.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.FightDetail;

/**
 * 获取拼团详情
 */
public class GetFightDetailsRequest extends BaseApiRequest<FightDetail> {

	public GetFightDetailsRequest() {
		setApiMethod("minebex.fightgroup.item.detail.get");
		setRequestType(NetRequest.RequestType.GET);
	}

	public final GetFightDetailsRequest setToken(String token) {
		// Each setter overwrites any earlier value for its key in mUrlParams.
		mUrlParams.put("token", token);
		return this;
	}

	public final GetFightDetailsRequest setIid(int iid) {
		mUrlParams.put("iid", iid);
		return this;
	}

	public final GetFightDetailsRequest setPage(int page) {
		mUrlParams.put("page", page);
		return this;
	}

}
