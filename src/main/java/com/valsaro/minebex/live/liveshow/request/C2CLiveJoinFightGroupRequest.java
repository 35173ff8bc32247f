/*
 * Builds a POST call to the fight-group join API method that parses into CommonData. The setters
 * return this so they can be chained. An iid of 0 or an empty scene name is left out of the entity
 * parameters instead of being sent.
 */
package com.valsaro.minebex.live.liveshow.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CLiveJoinFightGroupRequest extends BaseApiRequest<CommonData> {
    public C2CLiveJoinFightGroupRequest() {
       setApiMethod("minebex.ctc.live.fightgroup.join");
        setRequestType(NetRequest.RequestType.POST);
    }

    public C2CLiveJoinFightGroupRequest setIid(int iid) {
        if (iid != 0) {
            mEntityParams.put("iid", iid);
        }
        return this;
    }

    public C2CLiveJoinFightGroupRequest setSenceName(String senceName) {
        if (!TextUtils.isEmpty(senceName)) {
            mEntityParams.put("sence_name", senceName);
        }
        return this;
    }
}
