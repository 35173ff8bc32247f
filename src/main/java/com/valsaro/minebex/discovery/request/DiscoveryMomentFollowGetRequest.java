/*
 * Builds a paged request for followed moments, 20 per page, using the inherited PageRequest
 * setters for page and size.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryMomentFollowGetModel;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 图鉴初始化
 */

public class DiscoveryMomentFollowGetRequest extends PageRequest<DiscoveryMomentFollowGetModel> {

    public DiscoveryMomentFollowGetRequest(int page) {
        super();
        setPage(page);
        setPageSize(20);
        setApiMethod("minebex.discovery.moment.follow.get");
    }
}
