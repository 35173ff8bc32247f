/*
 * Fetches a paged trade list, ten per page, optionally filtered by a "type" URL parameter. Parsing
 * goes through parseTradeList, which lets the base class decode the JSON and then copies each
 * trade's zero-go flag and virtual type onto every order inside it.
 */
package com.valsaro.minebex.mine.order.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.model.TradeList;

/**
 * 获取订单列表
 */
public class GetTradeListRequest extends PageRequest {

	@Override
	protected Object jsonParse(String json) {
		return parseTradeList(json);
	}

	public GetTradeListRequest() {
		setApiMethod("minebex.trade.get");
		setPageSize(10);
	}

	public GetTradeListRequest setType(int type) {
		mUrlParams.put("type", type);
		return this;
	}

	protected TradeList parseTradeList(String json) {
		TradeList tList = (TradeList) super.jsonParse(json);
		if (tList != null && tList.mTrades != null) {
			for (Trade trade : tList.mTrades) {
				if (trade.mOrders != null) {
					for (Order order : trade.mOrders) {
						// Orders carry no such values of their own in the response, so consumers
						// of a single order read the copied values.
						order.isZeroGo = trade.isZeroGo;
						order.mVirtualType = trade.mVirtualType;
					}
				}
			}
		}
		return tList;
	}
	
}
