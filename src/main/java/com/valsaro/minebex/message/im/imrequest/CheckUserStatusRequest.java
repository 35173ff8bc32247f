/*
 * GET request for users' online status, parsed as UserStatusResult.
 */
package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.message.im.immodel.UserStatusResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 检查用户是否在线
 */
public class CheckUserStatusRequest extends BaseApiRequest<UserStatusResult> {

    public CheckUserStatusRequest(String uid) {
        setApiMethod("minebex.im.user.status.get");
        setRequestType(NetRequest.RequestType.GET);
        // The single uid goes under the plural key "uids"; the reply lists one status per uid.
        mUrlParams.put("uids", uid);
    }
}
