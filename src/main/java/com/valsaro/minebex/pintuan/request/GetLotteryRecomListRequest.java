/*
 * Request for the lottery recommendations of one item, with the iid in the URL path.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pintuan.model.FightLotteryRecomList;

/**
 * 有奖拼团的推荐商品列表
 */
public class GetLotteryRecomListRequest extends BaseApiRequest<FightLotteryRecomList> {
	public GetLotteryRecomListRequest(int iid) {
		// The iid is set at construction, so getRestUrl always has it.
		mUrlParams.put("iid", iid);
        setApiType(1);
	}

	@Override
	public String getRestUrl() {
		return String
				.format("http://sapi.shop.example/fightgroup/lottery_recom/%d.html", mUrlParams.get("iid"));
	}
}
