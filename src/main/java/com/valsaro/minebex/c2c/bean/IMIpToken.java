package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class IMIpToken extends MineBexBaseModel {
    /**
     * Server IP addresses as plain strings.
     */
    @Expose
    @SerializedName("im_ips")
    public List<String> mImIps;

    /**
     * A nested object parsed as C2CToken.
     */
    @Expose
    @SerializedName("token")
    public C2CToken mToken;

    /**
     * IM server port; 0 when the response has none, and BXmppManager then keeps its default port.
     */
    @Expose
    @SerializedName("im_port")
    public int mPort;

}
