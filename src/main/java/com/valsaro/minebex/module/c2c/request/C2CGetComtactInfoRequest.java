/*
 * Builds a GET for minebex.im.contacts.get that sends many contact ids as one contacts URL
 * parameter, joined with underscores.
 */
package com.valsaro.minebex.module.c2c.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.c2c.bean.C2CContactList;

public class C2CGetComtactInfoRequest extends BaseApiRequest<C2CContactList> {
    public C2CGetComtactInfoRequest() {
        setApiMethod("minebex.im.contacts.get");
        setRequestType(RequestType.GET);
        setTarget(C2CContactList.class);
    }

    //参数拼接
    public C2CGetComtactInfoRequest setContacts(String[] data) {
        // Joins the non-empty entries with "_": {"a", null, "", "b"} gives "a_b", and an empty
        // array still sends contacts as "". data itself must not be null, or data.length throws.
        StringBuilder builder = new StringBuilder();
        int length = data.length;
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(data[i])) {
                if (TextUtils.isEmpty(builder)) {
                    builder.append(data[i]);
                } else {
                    builder.append("_").append(data[i]);
                }
            }
        }
        mUrlParams.put("contacts",builder.toString());
        return this;
    }
}
