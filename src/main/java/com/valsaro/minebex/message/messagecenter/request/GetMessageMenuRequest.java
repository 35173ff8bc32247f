/*
 * Request for the message center menu, parsed as CustomConversations; only the API method name is
 * set.
 */
package com.valsaro.minebex.message.messagecenter.request;

import com.valsaro.minebex.message.messagecenter.model.CustomConversations;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取消息中心菜单
 */
public class GetMessageMenuRequest extends BaseApiRequest<CustomConversations> {

    public GetMessageMenuRequest() {
        setApiMethod("minebex.user.message.menus.get");
    }
}
