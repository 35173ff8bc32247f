/*
 * Describes the captain upgrade call: a GET to the named API method, with a response typed as
 * BecomeCaptainResult.
 */
package com.valsaro.minebex.captain;

import com.valsaro.minebex.model.BecomeCaptainResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 升级为团长
 */
public class BecomeCaptainRequest extends BaseApiRequest<BecomeCaptainResult> {

    public BecomeCaptainRequest() {
        setApiMethod("minebex.vip.captain.upgrade.by.vip.apply");
        setRequestType(NetRequest.RequestType.GET);
    }
}
