/*
 * Fetches a group buy's details through minebex.item.group.get. One constructor identifies it by a
 * token and the other by an item iid, and each places its value as a URL parameter.
 */
package com.valsaro.minebex.module.tuanbuy.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyInfo;

public class TuanBuyInfoRequest extends BaseApiRequest<TuanBuyInfo> {
    public TuanBuyInfoRequest(String token){
        setTarget(TuanBuyInfo.class);
        setApiMethod("minebex.item.group.get");
        mUrlParams.put("token", token);
    }

    public TuanBuyInfoRequest(int iid){
        setTarget(TuanBuyInfo.class);
        setApiMethod("minebex.item.group.get");
        mUrlParams.put("iid", iid);
    }
}
