/*
 * Builds a GET request for the contacts API, with the contact ids joined into one "contacts" URL
 * parameter.
 */
package com.valsaro.minebex.message.messagecenter.request;

import android.text.TextUtils;

import com.valsaro.minebex.c2c.bean.C2CContactList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CGetComtactInfoRequest extends BaseApiRequest<C2CContactList> {

    public C2CGetComtactInfoRequest() {
        setApiMethod("minebex.im.contacts.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Joins the non-empty ids with "_", skipping null and empty entries. For example, {"a", "",
     * "b"} gives "a_b". If no id is usable, an empty string is still sent. A null array throws
     * when its length is read.
     */
    public final C2CGetComtactInfoRequest setContacts(String[] senderIds) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0;i < senderIds.length;i++) {
            if (!TextUtils.isEmpty(senderIds[i])) {
                // The separator goes in front of every id except the first usable one, so there is
                // never a leading or doubled "_".
                if (TextUtils.isEmpty(sb)) {
                    sb.append(senderIds[i]);
                } else {
                    sb.append("_");
                    sb.append(senderIds[i]);
                }
            }
        }
        mUrlParams.put("contacts", sb.toString());
        return this;
    }
}
