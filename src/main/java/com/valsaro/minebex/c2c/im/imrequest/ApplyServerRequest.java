/*
 * Builds a GET call to the minebex.im.customer.service.get API method, passing the seller uid and
 * the entry id as URL parameters; the reply is parsed as IMSimpleUid.
 */
package com.valsaro.minebex.c2c.im.imrequest;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.im.immodel.IMSimpleUid;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ApplyServerRequest extends BaseApiRequest<IMSimpleUid> {
    public ApplyServerRequest(String sellerUid, int entryId) {
        setApiMethod("minebex.im.customer.service.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("seller_uid", sellerUid);
        mUrlParams.put("entry_id", entryId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
