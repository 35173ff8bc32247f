/*
 * POST request that removes favourites, with product ids, item ids and type set as body fields
 * through chained setters.
 */
package com.valsaro.minebex.tuan.goodthings.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.goodthings.model.CollectResult;

public class GoodThingsDeleteRequest extends BaseApiRequest<CollectResult>{

	public GoodThingsDeleteRequest() {
		super();
		setApiMethod("minebex.user.favor.item.delete");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	/**
	 * Takes the ids as a string; the helper sends a single id through String.valueOf, e.g. 305
	 * becomes "305".
	 */
	public GoodThingsDeleteRequest setPids(String pids) {
		mEntityParams.put("pids", pids);
		return this;
	}
	
	public GoodThingsDeleteRequest setType(int type) {
		mEntityParams.put("type", type);
		return this;
	}
	
	public GoodThingsDeleteRequest setIids(String iids) {
		mEntityParams.put("iids", iids);
		return this;
	}
}
