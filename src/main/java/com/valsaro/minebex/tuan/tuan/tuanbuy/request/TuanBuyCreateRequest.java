/*
 * POST request that opens a group for one item. It sends the item id in the body parameters and
 * parses the reply as a TuanBuyResult.
 */
package com.valsaro.minebex.tuan.tuan.tuanbuy.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.tuanbuy.model.TuanBuyResult;

/**
 * 创建开团请求
 *
 */
public class TuanBuyCreateRequest extends BaseApiRequest<TuanBuyResult> {

    public TuanBuyCreateRequest(int iid) {
        setApiMethod("minebex.item.group.create");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("iid", iid);
    }
}
