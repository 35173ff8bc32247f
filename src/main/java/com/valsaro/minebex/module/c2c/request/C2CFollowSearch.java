/*
 * Builds a GET for minebex.ctc.user.following.search, parsed as FollowingList. setNick puts the
 * search text into the URL parameters as nick and returns this.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.FollowingList;

public class C2CFollowSearch extends BaseApiRequest<FollowingList> {

    public C2CFollowSearch() {
        setApiMethod("minebex.ctc.user.following.search");
        setRequestType(RequestType.GET);
        setTarget(FollowingList.class);
    }

    public C2CFollowSearch setNick(String nickString) {
        mUrlParams.put("nick", nickString);
        return this;
    }
}
