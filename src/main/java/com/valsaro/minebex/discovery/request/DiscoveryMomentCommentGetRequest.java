/*
 * Requests the comment list of a moment as a GET that starts at page 1. Callers chain setMomentId,
 * and setPage if needed, to fill the URL parameters.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryMomentCommentListModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 图鉴回复接口
 */

public class DiscoveryMomentCommentGetRequest extends BaseApiRequest<DiscoveryMomentCommentListModel> {

    {
        // This instance initializer runs after the BaseApiRequest constructor in every
        // constructor, so page is 1 until setPage changes it.
        setApiMethod("minebex.discovery.moment.comment.get");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
    }

    public final DiscoveryMomentCommentGetRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final DiscoveryMomentCommentGetRequest setMomentId(int momentId) {
        // Nothing else in this class sets moment_id.
        mUrlParams.put("moment_id", momentId);
        return this;
    }
}
