/*
 * Builds a GET call to minebex.user.message.get that returns a MessageList; setPage and
 * setPageSize add the paging values as URL params, and each returns the request so calls chain,
 * for example setPage(2).setPageSize(20).
 */
package com.valsaro.minebex.c2c.messagecenter.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.messagecenter.model.MessageList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取用户的消息
 *
 * minebex.user.message.get
 */
public class GetMessagesRequest extends BaseApiRequest<MessageList> {

    public GetMessagesRequest() {
        setApiMethod("minebex.user.message.get");
        setRequestType(NetRequest.RequestType.GET);
        Class<Hack> c = Hack.class;
    }

    /**
     * 页码
     *
     * @param page 页码
     * @return GetMessagesRequest 请求本身
     */
    public GetMessagesRequest setPage(int page) {
        // The page number goes in the URL params under the key page, as a GET query value.
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * 每页显示数量
     *
     * @param pageSize 页面大小
     * @return GetMessagesRequest 请求本身
     */
    public GetMessagesRequest setPageSize(int pageSize) {
        // The page size is sent under page_size; with the MessageList count, it lets a caller tell
        // whether more pages follow.
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
