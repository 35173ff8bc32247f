/*
 * A parameterless GET to minebex.ctc.user.recom.pop.get whose response is read as a
 * PopRecomFriendsList; the constructor holds all of its setup.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.PopRecomFriendsList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PopRecommendRequest extends BaseApiRequest<PopRecomFriendsList> {

    public PopRecommendRequest() {
        setApiMethod("minebex.ctc.user.recom.pop.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
