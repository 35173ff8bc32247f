/*
 * Builds the GET for one user's profile, parsed into ProfileInfo; the int user_id, put into
 * mUrlParams, is its only query value.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.ProfileInfo;

/**
 *
 * 获得用户参数
 * user_id    用户ID
 *
 * 返回值：返回ProfileInfo
 */
public class GetProfileRequest extends BaseApiRequest<ProfileInfo>{
    public GetProfileRequest() {
        setApiMethod("minebex.ctc.user.get");
        setRequestType(RequestType.GET);
        setTarget(ProfileInfo.class);
    }

    public GetProfileRequest setUserId(int user_id){
        mUrlParams.put("user_id",user_id);
        return this;
    }



}
