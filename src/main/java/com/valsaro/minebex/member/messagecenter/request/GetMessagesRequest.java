/*
 * Builds the paged GET request for the message list, parsed into a MessageList. setPage and
 * setPageSize add URL parameters and return this so that calls can be chained.
 */
package com.valsaro.minebex.member.messagecenter.request;

import com.valsaro.minebex.member.messagecenter.model.MessageList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取消息列表
 */
public class GetMessagesRequest extends
        BaseApiRequest<MessageList> {
    public GetMessagesRequest() {
        super();
        setApiMethod("minebex.user.message.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * The value is stored as given under "page", with no range check in this method.
     */
    public final GetMessagesRequest setPage(int mPage) {
        mUrlParams.put("page", mPage);
        return this;
    }

    /**
     * Stored under "page_size"; when this method is not called, no page size is sent from here.
     */
    public final GetMessagesRequest setPageSize(int mSize) {
        mUrlParams.put("page_size", mSize);
        return this;
    }
}
