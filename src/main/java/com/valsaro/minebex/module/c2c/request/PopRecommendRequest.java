/*
 * Builds a GET call with no parameters for the user.recom.pop method and decodes the reply into
 * PopRecomFriendsList; the constructor sets everything it needs.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.module.c2c.bean.PopRecomFriendsList;

public class PopRecommendRequest extends BaseApiRequest<PopRecomFriendsList> {

    public PopRecommendRequest() {
        setApiMethod("minebex.ctc.user.recom.pop.get");
        setRequestType(RequestType.GET);
        setTarget(PopRecomFriendsList.class);
    }

}
