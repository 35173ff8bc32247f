/*
 * Builds the GET request for the contacts API method. Before the request is sent, setContacts
 * joins a list of contact ids into one URL parameter.
 */
package com.valsaro.minebex.c2c.request;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.bean.C2CContactList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CGetComtactInfoRequest extends BaseApiRequest<C2CContactList> {

    public C2CGetComtactInfoRequest(){
        setApiMethod("minebex.im.contacts.get");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Skips null or empty ids and joins the rest with underscores: {"a", "", "b"} gives "a_b", and
     * an all-empty array gives "". Returns this for chaining.
     */
    public C2CGetComtactInfoRequest setContacts(String[] ids){
        StringBuilder ser = new StringBuilder();
        for (int i=0;i<ids.length;i++){
            if(!TextUtils.isEmpty(ids[i])){
                // An empty builder means nothing has been appended yet, so the first kept id gets
                // no leading separator.
                if(TextUtils.isEmpty(ser)){
                    ser.append(ids[i]);
                }else{
                    ser.append("_").append(ids[i]);
                }
            }
        }
        mUrlParams.put("contacts",ser.toString());
        return this;
    }

}
