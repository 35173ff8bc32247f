/*
 * Builds the GET request for the captain order list, whose response is a CaptainOrderListModel.
 * setStatus and setPage put their values into the URL parameters and return this, so calls can be
 * chained.
 */
package com.valsaro.minebex.captain.order.request;

import com.valsaro.minebex.captain.order.model.CaptainOrderListModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 团长订单列表接口
 */
public class GetCaptainOrderListRequest extends BaseApiRequest<CaptainOrderListModel> {

    public GetCaptainOrderListRequest() {
        setApiMethod("minebex.vip.captain.order.list.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final GetCaptainOrderListRequest setStatus(String status) {
        mUrlParams.put("status", status);
        return this;
    }

    public final GetCaptainOrderListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    @Override
    public String getRouter() {
        // Router path reported for this request; it is separate from the API method set in the
        // constructor.
        return "bb/captain/order_list";
    }
}
