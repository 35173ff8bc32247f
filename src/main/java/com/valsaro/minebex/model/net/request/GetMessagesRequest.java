/*
 * Paged GET of minebex.user.message.get into MessageList. page and page_size go into the URL
 * parameters, and neither gets a default here.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.MessageList;

public class GetMessagesRequest extends BaseApiRequest<MessageList> {

    public GetMessagesRequest() {
        setApiMethod("minebex.user.message.get");
        setTarget(MessageList.class);
        setRequestType(RequestType.GET);
    }

    public GetMessagesRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetMessagesRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
