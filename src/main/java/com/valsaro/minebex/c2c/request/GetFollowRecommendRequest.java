/*
 * A parameterless GET to minebex.ctc.home.follow.recommend.get whose result is parsed as a
 * FollowingList; the constructor does all the setup.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.FollowingList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetFollowRecommendRequest extends BaseApiRequest<FollowingList> {

    public GetFollowRecommendRequest() {
        setApiMethod("minebex.ctc.home.follow.recommend.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
