/*
 * Builds the request for the minebex.user.invite.get API method, whose reply is parsed into
 * InviteFriendModel. Each setter puts URL parameters and returns this for chaining.
 */
package com.valsaro.minebex.module.invite;

import com.valsaro.minebex.net.BaseApiRequest;

public class InviteFriendRequest extends BaseApiRequest<InviteFriendModel> {

    public InviteFriendRequest() {
        setApiMethod("minebex.user.invite.get");
    }

    /**
     * Also writes page_size as 10, so the order of this call and setPageSize decides the size
     * sent.
     */
    public InviteFriendRequest setPage(int page) {
        mUrlParams.put("page", page);
        mUrlParams.put("page_size", 10);
        return this;

    }

    public InviteFriendRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public InviteFriendRequest setConfig(int config) {
        mUrlParams.put("config", 1);
        return this;

    }

}
