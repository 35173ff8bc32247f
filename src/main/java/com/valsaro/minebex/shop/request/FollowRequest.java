/*
 * Builds a POST call to the ctc.user.follow API method, read as a SucessConfirm. Each setter puts
 * one body parameter, following_uid or type, into mEntityParams and returns the same request so
 * calls can be chained.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.shop.model.SucessConfirm;

public class FollowRequest extends BaseApiRequest<SucessConfirm> {

    public FollowRequest() {
        setApiMethod("minebex.ctc.user.follow");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final FollowRequest setFollowingUid(String followingUid) {
        mEntityParams.put("following_uid", followingUid);
        return this;
    }

    public final FollowRequest setFollowType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

}
