/*
 * GET request for the user's cash history, paged through "page" and "page_size" URL parameters;
 * the setters return this so calls can be chained.
 */
package com.valsaro.minebex.mine.wallet;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetBalanceRecordRequest extends BaseApiRequest<BalaceListMode> {

    public GetBalanceRecordRequest(){
        setApiMethod("minebex.user.cash.history.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetBalanceRecordRequest setPage(int page){
        this.mUrlParams.put("page",page);
        return this;
    }

    public GetBalanceRecordRequest setPageSize(int pageSize){
        this.mUrlParams.put("page_size",pageSize);
        return this;
    }
}
