/*
 * Builds a POST call for recommended groups, with an optional region added through a setter that
 * returns the request for chaining.
 */
package com.valsaro.minebex.forum.data.request;

import android.text.TextUtils;

import com.valsaro.minebex.forum.data.model.RecommendGroupData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumRecommendGroupGetRequest extends BaseApiRequest<RecommendGroupData> {
    public ForumRecommendGroupGetRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.forum.initial.group.recommend");
    }

    public ForumRecommendGroupGetRequest setRegion(String region) {
        // A null or empty region is sent as the empty string, so once setRegion runs the body
        // always carries a region key.
        if (TextUtils.isEmpty(region)) {
            region = "";
        }
        mEntityParams.put("region", region);
        return this;
    }
}
