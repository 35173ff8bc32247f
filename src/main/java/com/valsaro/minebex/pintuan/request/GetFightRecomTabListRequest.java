/*
 * GET for a recommended list whose URL format comes from the caller.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.FightGroupList;

/**
 * 推荐拼团列表
 */
public class GetFightRecomTabListRequest extends BaseApiRequest<FightGroupList> {
    private String urlFormat;

	public GetFightRecomTabListRequest(String url) {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        urlFormat = url;
	}

	@Override
	public String getRestUrl() {
		// page is the only argument, so the format may use one slot for it; until setPage runs,
		// mUrlParams holds no page.
		return String.format(urlFormat, mUrlParams.get("page"));
	}

	public final GetFightRecomTabListRequest setPage(int page) {
		mUrlParams.put("page", page);
		return this;
	}
}
