/*
 * Builds a POST call to the avatar update API method, whose reply is parsed as CommonData. The
 * caller sets the avatar through the fluent setter before sending.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PostAvatarParamRequest extends BaseApiRequest<CommonData> {

    public PostAvatarParamRequest() {
        setApiMethod("minebex.user.avatar.update");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Adds the value to the entity params under "avatar" and returns this so calls can chain.
     */
    public PostAvatarParamRequest setAvatar(String avatar){
        mEntityParams.put("avatar", avatar);
        return this;
    }
}
