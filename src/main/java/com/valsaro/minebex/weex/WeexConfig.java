package com.valsaro.minebex.weex;

import com.google.gson.annotations.SerializedName;

/**
 * Weex 远程配置：mDisableCache 为 0 时可以使用本地缓存的 js 代码
 */
public class WeexConfig {

    @SerializedName("weex_disable_cache")
    public int mDisableCache;
}
