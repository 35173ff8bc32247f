/*
 * A GET to minebex.ctc.notice.num.get that returns a C2CNoticeCountModel, with every parameter set
 * in the constructor from the current session.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.bean.C2CNoticeCountModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetShopNoticeNumRequset extends BaseApiRequest<C2CNoticeCountModel> {
    public GetShopNoticeNumRequset() {
        setApiMethod("minebex.ctc.notice.num.get");
        setRequestType(NetRequest.RequestType.GET);

        // With no user info, or a user id of 0, no skey is added. Otherwise the id is turned into
        // its decimal string (for example 42 becomes "42") and passed through
        // SecurityUtils.desEncrypt.
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();//logined use this
        if (userInfo != null) {
            int userId = userInfo.mUId;
            if (userId != 0) {
                String skey = SecurityUtils.desEncrypt(String.valueOf(userId));
                mUrlParams.put("skey", skey);
            }
        }
    }
}
