/*
 * Holds the hot-fix settings in one process-wide instance. Callers fill a Builder, setInstance
 * builds it and stores it, and getInstance returns it, or null before setInstance has run. The
 * constructor replaces an empty or null baseUri or key with a built-in default.
 */
package com.valsaro.base.hotfix.a;

import android.text.TextUtils;

public class HotFixConfig {
    private static HotFixConfig instance;
    public static HotFixConfig getInstance() {
        return instance;
    }
    public static void setInstance(Builder builder) {
        instance = builder.build();
    }

    public final String baseUri;
    public final boolean encrypted;
    public final String key;
    public HotFixConfig(Builder builder) {
        // The default URI keeps a %s placeholder; nothing in this class fills it in.
        this.baseUri = TextUtils.isEmpty(builder.baseUri) ? "http://api.shop.example/hotfix/shop_android.html?app_version=%s" : builder.baseUri;
        this.encrypted = builder.encrypted;
        this.key = TextUtils.isEmpty(builder.key) ? "12345678" : builder.key;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public String baseUri; //热修复接口地址
        public String key; //补丁解密所需要密码
        /**
         * Defaults to true, so PatchManager decrypts patches unless setEncrypted(false) is called.
         */
        public boolean encrypted = true; //补丁是否加密

        private Builder() {
        }

        public Builder setBaseUri(String baseUri) {
            this.baseUri = baseUri;
            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public HotFixConfig build() {
            return new HotFixConfig(this);
        }
    }
}
