/*
 * Fetches a group's details as TuanBuyInfo through one API method. The group is looked up either
 * by share token or by item id, sent as a URL parameter.
 */
package com.valsaro.minebex.tuan.tuan.tuanbuy.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyInfo;

/**
 * 开团详情请求
 */
public class TuanBuyInfoRequest extends BaseApiRequest<TuanBuyInfo> {

    public TuanBuyInfoRequest(String token) {
        setApiMethod("minebex.item.group.get");
        mUrlParams.put("token", token);
    }

    public TuanBuyInfoRequest(int iid) {
        setApiMethod("minebex.item.group.get");
        mUrlParams.put("iid", iid);
    }
}
