/*
 * Gets a page of recommended users over GET into RecomFriendsList, the same result type
 * C2CNearbyRequest uses. Only page and page_size are sent.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.RecomFriendsList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetRecomFriendsRequest extends BaseApiRequest<RecomFriendsList>{
    public GetRecomFriendsRequest() {
        setApiMethod("minebex.ctc.user.recom.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetRecomFriendsRequest setPage(int page){
        mUrlParams.put("page", page);
        return this;
    }

    public GetRecomFriendsRequest setPageSize(int pageSize){
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
