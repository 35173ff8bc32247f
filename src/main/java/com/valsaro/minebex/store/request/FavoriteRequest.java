/*
 * Builds a POST follow call whose response is parsed into FavoriteModel; the setters fill the
 * request body and can be chained.
 */
package com.valsaro.minebex.store.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.store.model2.FavoriteModel;

public class FavoriteRequest extends BaseApiRequest<FavoriteModel> {

    public FavoriteRequest() {
        setApiMethod("minebex.wpshop.user.follow");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Both setters write into mEntityParams, the POST body, and return this, so new
     * FavoriteRequest().setFollowingUid(id).setType(t) builds the whole request.
     */
    public final FavoriteRequest setFollowingUid(String uid) {
        mEntityParams.put("following_uid", uid);
        return this;
    }

    public final FavoriteRequest setType(int t) {
        mEntityParams.put("type", t);
        return this;
    }
}
