/*
 * Describes a GET call to the share-code API method whose reply parses into BBShareCodeModel;
 * callers add the "code" URL parameter themselves before sending.
 */
package com.valsaro.minebex.pintuan.bbsharecode;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class BBShareCodeGetRequest extends BaseApiRequest<BBShareCodeModel>{
    public BBShareCodeGetRequest(){
        setApiMethod("minebex.module.pintuan.sharecode.get");
        setRequestType(NetRequest.RequestType.GET);
    }

}
