/*
 * Builds a GET request for user correlation info whose result type is IMShieldUserList. It starts
 * at page 1 with 100 entries per page.
 */
package com.valsaro.minebex.module.c2c.im.imrequest;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.im.immodel.IMShieldUserList;

public class GetShieldUsersRequest extends BaseApiRequest<IMShieldUserList> {
	public GetShieldUsersRequest(){
		setApiMethod("minebex.im.user.correlate.info.get");
		setRequestType(BaseApiRequest.RequestType.GET);
		// The defaults go through the same setters that callers use, so a later setPage or
		// setPageSize call writes to the same key.
		setPage(1);
		setPageSize(100);
	}

	public GetShieldUsersRequest setPage(int page){
		mUrlParams.put("page", page);
		return this;
	}

	public GetShieldUsersRequest setPageSize(int pageSize){
		mUrlParams.put("page_size", pageSize);
		return this;
	}
}
