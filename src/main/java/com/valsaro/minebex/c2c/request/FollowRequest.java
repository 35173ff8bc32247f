/*
 * Builds a POST to follow users into SucessConfirm; the target goes either as a single
 * following_uid or as a string of several following_uids, and setType adds a type field.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
  * 关注达人请求
  */
public class FollowRequest extends BaseApiRequest<SucessConfirm> {
    public FollowRequest() {
        setApiMethod("minebex.ctc.user.follow");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final  FollowRequest setFollowingUid(String following_uid) {
        mEntityParams.put("following_uid", following_uid);
        return  this;
    }

    /**
     * The list string is sent as given, and nothing here joins or checks it.
     */
    public final  FollowRequest setFollowingUids(String following_uids) {
        mEntityParams.put("following_uids", following_uids);
        return  this;
    }

    public final  FollowRequest setType(int type) {
        mEntityParams.put("type", type);
        return  this;
    }
}
