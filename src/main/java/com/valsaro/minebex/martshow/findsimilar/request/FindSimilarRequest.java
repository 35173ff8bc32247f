/*
 * Builds the parameters of a recommendation-list API call: the constructor fixes the API method
 * name and type and adds an encoded user id, and the chained setters add item, scene and event
 * values to the same shared URL parameter map.
 */
package com.valsaro.minebex.martshow.findsimilar.request;

import com.valsaro.minebex.martshow.findsimilar.model.FindSimilarResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Util;
import com.valsaro.minebex.account.UserSessionManager;

/**
 * Request for the "minebex.recom.list.get" API; each setter returns this so calls can be chained.
 */
public class FindSimilarRequest extends BaseApiRequest<FindSimilarResult> {

    public FindSimilarRequest() {
        setApiMethod("minebex.recom.list.get");
        setApiType(0);
        final int uId = UserSessionManager.getUserInfo().mUId;
        // A zero user id adds no xid parameter; otherwise the id's decimal text (for example 42
        // becomes "42") is passed as bytes to Base64Util.encode.
        if (uId != 0) {
            mUrlParams.put("xid", Base64Util.encode(Integer.toString(uId).getBytes()));
        }
    }

    public final FindSimilarRequest setIid(int iid) {
        mUrlParams.put("iid", String.valueOf(iid));
        return this;
    }

    public final FindSimilarRequest setSceneId(String sceneId) {
        mUrlParams.put("scene_id", sceneId);
        return this;
    }

    public final FindSimilarRequest setEventId(long eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }
}
