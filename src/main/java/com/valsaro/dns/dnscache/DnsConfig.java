/*
 * Carries HTTP DNS account settings: callers fill the public fields of a Builder, and init passes
 * that same Builder object to the HttpDnsManager singleton.
 */
package com.valsaro.dns.dnscache;

import android.content.Context;

/**
 * HTTP DNS 服务的账号设置，由 init 交给 HttpDnsManager。
 */
public class DnsConfig {

    public static class Builder {
        public String appId;
        public String appSecret;
        /**
         * 服务地址的格式串，为空时使用默认的解析方式
         */
        public String serverUrl;

        public static Builder builder() {
            return new Builder();
        }
    }

    public static void init(Context context, Builder builder) {
        HttpDnsManager.getInstance().setConfig(builder);
    }
}
