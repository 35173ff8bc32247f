/*
 * Describes a GET request for minebex.toutiao.live.channel.get, parsed into LiveChannelReqResult.
 * It overrides getHost so the request goes to a fixed gateway URL rather than the base class host.
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.home.bean.LiveChannelReqResult;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CHomeLiveChannelRequest extends BaseApiRequest<LiveChannelReqResult> {

    /**
     * The scheme is chosen once, when the request is constructed: https if the config manager
     * reports HTTPS in use, otherwise http. A later change to that setting does not affect a
     * request that already exists.
     */
    private final String hostUrl = ConfigManager.getInstance().isUseHttps() ? "https://ttapi.shop.example/gateway/route.html" :
            "http://ttapi.shop.example/gateway/route.html";

    public C2CHomeLiveChannelRequest(){
        setApiMethod("minebex.toutiao.live.channel.get");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getHost() {
        return hostUrl;
    }
}
