/*
 * A GET to minebex.ctc.user.get that returns ProfileInfo. setUserId puts the id into mUrlParams as
 * a String, while the follower and following requests send it as an int.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.ProfileInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetProfileRequest extends BaseApiRequest<ProfileInfo> {

    public GetProfileRequest() {
        setApiMethod("minebex.ctc.user.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * 用户id
     */
    public final GetProfileRequest setUserId(String user_id) {
        mUrlParams.put("user_id", user_id);
        return this;
    }
}
