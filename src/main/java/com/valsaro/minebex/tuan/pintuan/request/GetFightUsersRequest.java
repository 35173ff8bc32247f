/*
 * A GET request for group members, parsed as FightUsersList. Page (default 1) and token are stored
 * in mUrlParams through chainable setters.
 */
package com.valsaro.minebex.tuan.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.pintuan.model.FightUsersList;

public class GetFightUsersRequest extends BaseApiRequest<FightUsersList> {
    public GetFightUsersRequest() {
        setApiMethod("minebex.fightgroup.member.get");
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
    }

    @Override
    protected String getRestUrl() {
        // This URL carries its own fixed query string, and neither page nor token is formatted
        // into it.
        return "http://devtools.tools.example/hif/mock?api=minebex.item.fightgroup.member.get&version=56f9f25c78b9aef27ad1708b&mock_index=0";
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
