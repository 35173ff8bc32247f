/*
 * Registration request POSTed to minebex.user.register and parsed into RegisterData. The channel
 * name is added on construction, and the credentials are set afterward by one of the two passport
 * builders.
 */
package com.valsaro.minebex.member.login.request;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.member.login.model.RegisterData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.SecurityUtils;

public class RegisterRequest extends BaseApiRequest<RegisterData> {

    public RegisterRequest() {
        setApiMethod("minebex.user.register");
        setRequestType(NetRequest.RequestType.POST);
        // Every instance carries the channel name as bd, read from the application context.
        mEntityParams.put("bd", DeviceInfo2.getChannelName(AppGlobals.getApplication()));
    }

    public final RegisterRequest withPassport(String account, String password) {
        try {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(account + "   " + password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The segments are account, password and tel, plus pic when showPic is true. For example
     * ("a","p","138",true) yields "a   p   138   pic" before encryption; with showPic false the
     * string ends after tel.
     */
    public final RegisterRequest withPassportAndPic(String account, String password, String tel, boolean showPic) {
        try {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(account + "   " + password + "   " + tel + (showPic ? "   pic" : "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
