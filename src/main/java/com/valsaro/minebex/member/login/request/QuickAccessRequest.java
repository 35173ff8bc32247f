/*
 * Quick-access request POSTed to minebex.user.quick.access and parsed into QuickAccessModel;
 * callers add a token and an encrypted passport through chained setters.
 */
package com.valsaro.minebex.member.login.request;

import com.valsaro.minebex.member.login.model.QuickAccessModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class QuickAccessRequest extends BaseApiRequest<QuickAccessModel> {

    public QuickAccessRequest() {
        setApiMethod("minebex.user.quick.access");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final QuickAccessRequest withToken(String token) {
        mEntityParams.put("token", token);
        return this;
    }

    /**
     * The passport is account and password joined by three spaces, then encrypted. On failure the
     * trace is printed and the field is skipped.
     */
    public final QuickAccessRequest withPassport(String account, String password) {
        try {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(account + "   " + password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Writes the same passport key and value as withPassport.
     */
    public final QuickAccessRequest withBackupPassport(String account, String password) {
        try {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(account + "   " + password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
