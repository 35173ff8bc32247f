/*
 * Requests minebex.app.config.get into MinebexConfig, setting no request type or parameters, and
 * its only constructor is marked deprecated.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.MinebexConfig;

public class GetAppConfigRequest extends BaseApiRequest<MinebexConfig> {

    @Deprecated
    public GetAppConfigRequest() {
        setApiMethod("minebex.app.config.get");
        setTarget(MinebexConfig.class);
    }

}
