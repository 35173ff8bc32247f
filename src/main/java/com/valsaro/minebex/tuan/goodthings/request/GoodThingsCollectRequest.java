/*
 * POST request that adds one item to favourites; the setters put type and iid in the body and
 * return this for chaining.
 */
package com.valsaro.minebex.tuan.goodthings.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.goodthings.model.CollectResult;

public class GoodThingsCollectRequest extends BaseApiRequest<CollectResult>{

	public GoodThingsCollectRequest() {
		super();
		setApiMethod("minebex.user.favor.item.add");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	public GoodThingsCollectRequest setType(int type) {
		mEntityParams.put("type", type);
		return this;
	}
	
	/**
	 * The helper passes only the iid here; the product id is not sent on add.
	 */
	public GoodThingsCollectRequest setIid(int iid) {
		mEntityParams.put("iid", iid);
		return this;
	}
}
