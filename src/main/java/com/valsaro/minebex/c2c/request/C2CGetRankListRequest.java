/*
 * Requests a paged list of top users over GET into C2CRankList. PageRequest handles the paging,
 * and setType adds a type query parameter that is passed through unchecked.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CRankList;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CGetRankListRequest extends PageRequest<C2CRankList> {

    public C2CGetRankListRequest() {
        setApiMethod("minebex.ctc.top.user.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public C2CGetRankListRequest setType(int type){
        mUrlParams.put("type", type);
        return this;
    }

}
