/*
 * Builds the logout request; it adds no parameters of its own and parses the reply as CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;

public class LoginOutRequest extends BaseApiRequest<CommonData> {
    public LoginOutRequest() {
        setApiMethod("minebex.user.logout");
    }
}
