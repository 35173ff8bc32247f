/*
 * GET to minebex.vip.captain.fans.binding; the constructor puts in a default utm_source of
 * appdlbf.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.BindInviteCodeResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 粉丝使用邀请码绑定
 */
public class BindInviteCodeRequest extends BaseApiRequest<BindInviteCodeResult> {

    public BindInviteCodeRequest() {
        setApiMethod("minebex.vip.captain.fans.binding");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("utm_source", "appdlbf");
    }

    public void setInviteCode(String inviteCode) {
        this.mUrlParams.put("invite_code", inviteCode);
    }

    /**
     * Reuses the utm_source key that the constructor set; these setters return nothing and cannot
     * be chained.
     */
    public void setUtmSource(String utmSource){
        this.mUrlParams.put("utm_source", utmSource);
    }
}
