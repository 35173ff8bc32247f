/*
 * Builds a GET call whose reply is parsed into FightUsersList. The constructor fixes the API
 * method and starts at page 1. The setters write into the shared mUrlParams map and return this so
 * calls can chain.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.FightUsersList;

public class GetFightUsersRequest extends BaseApiRequest<FightUsersList> {

    public GetFightUsersRequest(){
        setApiMethod("minebex.fightgroup.member.get");
        setRequestType(NetRequest.RequestType.GET);
        // Page 1 is the default; a later setPage call overwrites the same key.
        setPage(1);
    }

    @Override
    protected String getRestUrl() {
        return "http://devtools.vendor.example/hif/mock?api=minebex.item.fightgroup.member.get&version=56f9f25c78b9aef27ad1708b&mock_index=0";
    }

    public GetFightUsersRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetFightUsersRequest setToken(String token) {
        mUrlParams.put("token", token);
        return this;
    }
}
