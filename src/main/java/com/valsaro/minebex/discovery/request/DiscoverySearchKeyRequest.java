/*
 * Sends the buy-more default search word call with no parameters, relying on BaseApiRequest for
 * the request type and API type.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoverySearchWordListModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 搜索框内的默认文字
 */
public class DiscoverySearchKeyRequest extends BaseApiRequest<DiscoverySearchWordListModel> {

    public DiscoverySearchKeyRequest() {
        setApiMethod("minebex.module.buy.default.search.word");
    }
}
