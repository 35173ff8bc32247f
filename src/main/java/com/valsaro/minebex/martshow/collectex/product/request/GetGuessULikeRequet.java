/*
 * Request for recommended items. The constructor sets the API method and a fixed scene_id URL
 * parameter, and the request is typed to return a GuessULikeList.
 */
package com.valsaro.minebex.martshow.collectex.product.request;

import com.valsaro.minebex.martshow.collectex.product.adapter.GuessULikeHolder;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetGuessULikeRequet extends BaseApiRequest<GuessULikeHolder.GuessULikeList> {

    public GetGuessULikeRequet() {
        setApiMethod("minebex.recom.list.get");
        mUrlParams.put("scene_id", "app_my_collect_guess_you_like");
    }
}
