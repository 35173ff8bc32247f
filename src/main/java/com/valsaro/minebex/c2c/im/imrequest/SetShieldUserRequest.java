/*
 * Builds a POST to minebex.im.user.shield.operate aimed at one user. shield_uid and type are
 * carried in the entity parameters, and the reply is read as CommonData.
 */
package com.valsaro.minebex.c2c.im.imrequest;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 设置/取消屏蔽
 */
public class SetShieldUserRequest extends BaseApiRequest<CommonData> {
    public SetShieldUserRequest() {
        setApiMethod("minebex.im.user.shield.operate");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SetShieldUserRequest setShieldUid(String shieldUid) {
        mEntityParams.put("shield_uid", shieldUid);
        return this;
    }

    public SetShieldUserRequest setType(int type) {
        // type is sent as text, so 1 becomes "1". No range check is applied, so any int is passed
        // through unchanged.
        mEntityParams.put("type", String.valueOf(type));
        return this;
    }
}
