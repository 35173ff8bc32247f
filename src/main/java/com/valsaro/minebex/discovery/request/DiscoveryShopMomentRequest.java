/*
 * Builds a paged GET request for one shop's moments, 20 per page and keyed by seller_uid, and
 * parses the reply with the followed-moments model.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryMomentFollowGetModel;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DiscoveryShopMomentRequest extends PageRequest<DiscoveryMomentFollowGetModel> {

    public DiscoveryShopMomentRequest(int sellerUid, int page) {
        super();
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("seller_uid", sellerUid);
        setPage(page);
        setPageSize(20);
        // The API method is set last, after the URL parameters; no other step here depends on it.
        setApiMethod("minebex.module.discovery.wpshop.moment.get");
    }
}
