/*
 * GET request to the extra-info API method; the reply is kept as an untyped JsonObject rather than
 * a model class.
 */
package com.valsaro.minebex.member.mine.request;

import com.google.gson.JsonObject;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 我的页面布局：cells 分组及各 cell 的数据，由 MineHomeDataLoader 解析
 */
public class GetUserExtraInfoRequest extends BaseApiRequest<JsonObject> {
    public GetUserExtraInfoRequest() {
        setApiMethod("minebex.user.extra.info.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
