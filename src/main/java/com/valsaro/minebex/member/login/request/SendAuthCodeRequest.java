/*
 * Request POSTed to minebex.user.open.app.auth that sends a source and an encrypted code; the
 * reply is parsed into AuthCodeData.
 */
package com.valsaro.minebex.member.login.request;

import com.valsaro.minebex.member.login.model.AuthCodeData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

import java.net.URLEncoder;

public class SendAuthCodeRequest extends BaseApiRequest<AuthCodeData> {

    public SendAuthCodeRequest() {
        setApiMethod("minebex.user.open.app.auth");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final SendAuthCodeRequest withSource(String source) {
        mEntityParams.put("source", source);
        return this;
    }

    public final SendAuthCodeRequest withCode(String code) {
        try {
            SecurityUtils.desEncrypt(code);
            // The code is URL-encoded as UTF-8 before encryption, so a space is sent as + and
            // non-ASCII characters as %XX escapes. Any exception leaves code unset.
            mEntityParams.put("code", SecurityUtils.desEncrypt(URLEncoder.encode(code, "utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
