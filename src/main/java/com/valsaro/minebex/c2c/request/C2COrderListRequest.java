/*
 * Lists the seller's orders a page at a time over GET, parsed into C2COrderList. setPage and
 * setPageSize control the paging by hand. setStatus adds a status filter that is passed to the
 * server as the given int.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2COrderList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2COrderListRequest extends BaseApiRequest<C2COrderList>{
    public C2COrderListRequest() {
        super();
        setApiMethod("minebex.ctc.seller.order.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public C2COrderListRequest setPage(int page){
        mUrlParams.put("page" ,page);
        return this;
    }

    public C2COrderListRequest setPageSize(int pageSize){
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public C2COrderListRequest setStatus(int status){
        mUrlParams.put("status", status);
        return this;
    }
}
