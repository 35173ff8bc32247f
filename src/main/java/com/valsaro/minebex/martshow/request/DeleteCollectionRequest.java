/*
 * Builds a POST call to minebex.user.favor.item.delete, whose reply parses as a CollectionResult.
 * The ids to remove are passed through setPids.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DeleteCollectionRequest extends BaseApiRequest<CollectionResult> {

	public DeleteCollectionRequest(){
		setApiMethod("minebex.user.favor.item.delete");
		setRequestType(NetRequest.RequestType.POST);
	}

	/**
	 * Stores the value unchanged as the entity parameter pids and returns this, so calls can be
	 * chained.
	 */
	public DeleteCollectionRequest setPids(String pids){
		mEntityParams.put("pids", pids);
		return this;
	}

}
