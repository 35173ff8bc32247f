/*
 * Builds a POST request to the balance-code verify API method that expects a CommonData reply.
 * setCode supplies the code to check, and setTypePic adds type=pic; both return this so they
 * chain.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class VerifyBalanceCodeRequest extends BaseApiRequest<CommonData> {

    public VerifyBalanceCodeRequest() {
        setApiMethod("minebex.trade.balance.code.verify");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VerifyBalanceCodeRequest setCode(String code) {
        mEntityParams.put("code", code);
        return this;
    }

    /**
     * Sends the fixed type value "pic"; if this is not called, this class adds no type parameter.
     */
    public VerifyBalanceCodeRequest setTypePic() {
        mEntityParams.put("type", "pic");
        return this;
    }
}
