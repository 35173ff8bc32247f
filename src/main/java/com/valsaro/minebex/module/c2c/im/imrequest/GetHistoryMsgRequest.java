/*
 * Builds a request for IM chat history with one contact, decoded into IMHistoryMsgResponse. It
 * uses a default page size of 20 and has caching turned off. Every setter returns this so calls
 * can chain, and each writes a URL parameter.
 */
package com.valsaro.minebex.module.c2c.im.imrequest;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.im.immodel.IMHistoryMsgResponse;

public class GetHistoryMsgRequest extends BaseApiRequest<IMHistoryMsgResponse> {

	public GetHistoryMsgRequest(){
		setApiMethod("minebex.im.history.message.get");
		setPageSize(20);
		setTarget(IMHistoryMsgResponse.class);
		setSupportCache(false);
	}

	public GetHistoryMsgRequest setPageSize(int pageSize){
		mUrlParams.put("page_size", pageSize);
		return this;
	}

	/**
	 * Both overloads write the same begin_time key. The long form sends its decimal text, so 1500
	 * becomes "1500".
	 */
	public GetHistoryMsgRequest setBeginTime(long time){
		mUrlParams.put("begin_time", String.valueOf(time));
		return this;
	}

	public GetHistoryMsgRequest setBeginTime(String time){
		mUrlParams.put("begin_time", time);
		return this;
	}

	public GetHistoryMsgRequest setContacts(String uid){
		mUrlParams.put("contacts", uid);
		return this;
	}
}
