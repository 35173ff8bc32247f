/*
 * Lists the user's withdrawal records with a GET, paged through the page and page_size URL
 * parameters. Each setter returns the request, so both can be chained before sending.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.WithdrawList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetWithdrawalsListRequest extends BaseApiRequest<WithdrawList> {
    public GetWithdrawalsListRequest() {
        setApiMethod("minebex.user.withdraw.get");
        setRequestType(NetRequest.RequestType.GET);
    }
    public GetWithdrawalsListRequest setPage(int pageNum){
        mUrlParams.put("page",pageNum);
        return this;
    }

    public GetWithdrawalsListRequest setPageSize(int pageSize){
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
