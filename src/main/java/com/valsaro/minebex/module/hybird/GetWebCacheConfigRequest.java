/*
 * An API request typed by WebCacheModel, whose endpoint comes from the shared ConfigManager
 * instance.
 */
package com.valsaro.minebex.module.hybird;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * @描述 获取WEB缓存包的配置
 */
public class GetWebCacheConfigRequest extends BaseApiRequest<WebCacheModel> {

    @Override
    protected String getRestUrl() {
        // The URL is looked up on each call, not stored in this request.
        return ConfigManager.getInstance().getWebCacheConfigUrl();
    }
}
