/*
 * Request for minebex.member.deeplink.get; the caller's info string goes verbatim into the
 * userinfo URL parameter, and no request type is set.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.DeepLinkResult;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取 deeplink 数据
 */
public class DeepLinkRequest extends BaseApiRequest<DeepLinkResult> {
    public DeepLinkRequest(String info) {
        setApiMethod("minebex.member.deeplink.get");
        mUrlParams.put("userinfo", info);
    }
}
