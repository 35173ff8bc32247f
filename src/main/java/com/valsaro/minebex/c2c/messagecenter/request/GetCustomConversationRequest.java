/*
 * Builds the request for the "minebex.user.message.menus.get" API method, whose response type is
 * CustomConversations; its constructor sets nothing beyond the method name.
 */
package com.valsaro.minebex.c2c.messagecenter.request;

import com.valsaro.minebex.c2c.messagecenter.model.CustomConversations;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取定制会话
 */
public class GetCustomConversationRequest extends BaseApiRequest<CustomConversations> {
    public GetCustomConversationRequest() {
        setApiMethod("minebex.user.message.menus.get");
    }
}
