/*
 * Updates the user's phone number by POSTing the new number and its verification code as entity
 * parameters.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdUserPhoneRequest extends BaseApiRequest<CommonData> {

    public UpdUserPhoneRequest() {
        setApiMethod("minebex.user.tel.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UpdUserPhoneRequest setTelephone(String telephone) {
        // An exception thrown while storing the number is printed and swallowed, so the request is
        // still returned for chaining.
        try {
            mEntityParams.put("tel", telephone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public UpdUserPhoneRequest setCode(String code) {
        mEntityParams.put("code", code);
        return this;
    }

    /**
     * @param isEncrypt 是否加密
     */
    @Deprecated
    public UpdUserPhoneRequest setIsEncrypt(boolean isEncrypt) {
        // Sends the flag as the string "true" or "false", not as 1 or 0.
        mEntityParams.put("is_encrypt", String.valueOf(isEncrypt));
        return this;
    }
}
