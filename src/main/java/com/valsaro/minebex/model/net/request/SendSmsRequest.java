/*
 * Posts an SMS send request. The constructor sets the type field to validate by default, and each
 * setter overwrites one body field and returns this so calls can be chained.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class SendSmsRequest extends BaseApiRequest<CommonData> {

    public SendSmsRequest() {
        setApiMethod("minebex.sms.send");
        setType("validate");
        setRequestType(RequestType.POST);
        setTarget(CommonData.class);
    }

    public SendSmsRequest setText(String text) {
        mEntityParams.put("text", text);
        return this;
    }

    public SendSmsRequest setTel(String tel) {
        try {
            mEntityParams.put("tel", tel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 此方法已废弃
     */
    @Deprecated
    public SendSmsRequest setIsEncrypt(boolean isEncrypt) {
        // The flag is sent as the text true or false.
        mEntityParams.put("is_encrypt", String.valueOf(isEncrypt));
        return this;
    }

    /**
     * Calling this after construction replaces the default validate type.
     */
    public SendSmsRequest setType(String type) {
        mEntityParams.put("type", type);
        return this;
    }
}
