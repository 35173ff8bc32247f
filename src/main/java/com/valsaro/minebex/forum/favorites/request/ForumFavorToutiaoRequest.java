/*
 * Builds the GET request for the favourite-article list API, typed to parse into FavorToutiaoList;
 * the constructor fixes only the API method name and HTTP verb.
 */
package com.valsaro.minebex.forum.favorites.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.favorites.bean.FavorToutiaoList;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * A page of the signed-in user's favourite articles.
 */
public class ForumFavorToutiaoRequest extends BridgeBaseFrameRequest<FavorToutiaoList> {

    public ForumFavorToutiaoRequest() {
        super();
        // No URL parameters are added here, so the method name alone identifies the call.
        setApiMethod("minebex.toutiao.article.favorite.list");
        setRequestType(NetRequest.RequestType.GET);
    }
}
