/*
 * Builds a GET search over the users the current user follows, parsed into FollowingList; it adds
 * no parameters itself.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.FollowingList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CFollowSearch extends BaseApiRequest<FollowingList> {

    public C2CFollowSearch() {
        setApiMethod("minebex.ctc.user.following.search");
        setRequestType(NetRequest.RequestType.GET);
    }
}
