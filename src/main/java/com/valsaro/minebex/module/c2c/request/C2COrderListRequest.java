/*
 * Builds a paged GET for minebex.ctc.seller.order.get, parsed as OrderList. page, page_size and
 * status are ints placed in the URL parameters, and each setter returns this so they chain in any
 * order.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.OrderList;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class C2COrderListRequest extends BaseApiRequest<OrderList>{

    public C2COrderListRequest(){
        setApiMethod("minebex.ctc.seller.order.get");
        setRequestType(RequestType.GET);
        setTarget(OrderList.class);
    }

    public C2COrderListRequest setPage(int page){
        mUrlParams.put("page",page);
        return this;
    }

    public C2COrderListRequest setPageSize(int size){
        mUrlParams.put("page_size",size);
        return this;
    }
    public C2COrderListRequest setStatus(int status){
        mUrlParams.put("status",status);
        return this;
    }
}
